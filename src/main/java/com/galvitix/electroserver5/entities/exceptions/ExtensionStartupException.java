/*
 * Unchecked exception for extension startup failures, offering the four standard RuntimeException
 * constructors and holding no extra state.
 */
package com.galvitix.electroserver5.entities.exceptions;

@SuppressWarnings("serial")
public class ExtensionStartupException extends RuntimeException {

	public ExtensionStartupException() {
	}

	public ExtensionStartupException(String message) {
		super(message);
	}

	public ExtensionStartupException(Throwable cause) {
		super(cause);
	}

	public ExtensionStartupException(String message, Throwable cause) {
		super(message, cause);
	}

}
