/*
 * Unchecked exception carrying a message and an ErrorType; CreateRoomException copies both when it
 * wraps one.
 */
package com.galvitix.electroserver5.entities.exceptions;

import com.galvitix.electroserver5.enumerations.ErrorType;

@SuppressWarnings("serial")
public class ExtensionException extends RuntimeException {

	private ErrorType errorType;

	public ExtensionException(String message, ErrorType error) {
		super(message);
		this.errorType = error;
	}

	public ErrorType getError() {
		return errorType;
	}
}
