/*
 * Checked exception for failures creating a flooding filter; both constructors pass the message
 * and ErrorType straight to the base class.
 */
package com.galvitix.electroserver5.entities.exceptions;

import com.galvitix.electroserver5.enumerations.ErrorType;

@SuppressWarnings("serial")
public class CreateFloodingFilterException extends BaseRoomManagerException {

    public CreateFloodingFilterException(String message, ErrorType error) {
        super(message, error);
    }

    public CreateFloodingFilterException(ErrorType error) {
        super(error);
    }
}
