/*
 * Checked exception raised when a room cannot be created, carrying an ErrorType and optionally a
 * wrapped ExtensionException.
 */
package com.galvitix.electroserver5.entities.exceptions;

import com.galvitix.electroserver5.enumerations.ErrorType;

public class CreateRoomException extends BaseRoomManagerException {
    
    /**
     * Copies the extension failure's message and error type, and keeps it as the cause so its
     * stack trace is preserved.
     */
    public CreateRoomException(ExtensionException e) {
        super(e.getMessage(), e.getError());
        initCause(e);
    }

    public CreateRoomException(ErrorType error) {
        super(error);
    }

    public CreateRoomException(String message, ErrorType errorType) {
        super(message, errorType);
    }
}
