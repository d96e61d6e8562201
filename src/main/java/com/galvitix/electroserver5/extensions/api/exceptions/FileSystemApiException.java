/*
 * Unchecked exception whose four constructors pass an optional message and cause straight to
 * RuntimeException, so throwing it needs no throws clause.
 */
package com.galvitix.electroserver5.extensions.api.exceptions;

public class FileSystemApiException extends RuntimeException {
	public FileSystemApiException() {
		super();
	}

	public FileSystemApiException(String message) {
		super(message);
	}

	public FileSystemApiException(Throwable cause) {
		super(cause);
	}

	public FileSystemApiException(String message, Throwable cause) {
		super(message, cause);
	}
}
