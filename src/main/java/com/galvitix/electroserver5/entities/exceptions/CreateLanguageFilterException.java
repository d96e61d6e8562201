/*
 * Checked exception for failures creating a language filter; both constructors pass the message
 * and ErrorType straight to the base class.
 */
package com.galvitix.electroserver5.entities.exceptions;

import com.galvitix.electroserver5.enumerations.ErrorType;

@SuppressWarnings("serial")
public class CreateLanguageFilterException extends BaseRoomManagerException {

    public CreateLanguageFilterException(String message, ErrorType error) {
        super(message, error);
    }

    public CreateLanguageFilterException(ErrorType error) {
        super(error);
    }
}
