/*
 * Checked exception base that carries an ErrorType, so callers can report a specific error code
 * alongside, or instead of, a message.
 */
package com.galvitix.electroserver5.entities.exceptions;

import com.galvitix.electroserver5.enumerations.ErrorType;

public class BaseRoomManagerException extends Exception {
    
    private final ErrorType errorType;

    public BaseRoomManagerException(String message, ErrorType error) {
        super(message);
        this.errorType = error;
    }

    /**
     * The message stays null with this constructor, so getError is the only detail a handler gets.
     */
    public BaseRoomManagerException(ErrorType error) {
        this.errorType = error;
    }

    public ErrorType getError() {
        return errorType;
    }
}
