/*
 * Unchecked exception for startup failures and the base of LicenseException, with message and
 * cause constructors.
 */
package com.galvitix.electroserver5.entities.exceptions;

public class StartUpException extends RuntimeException {
	public StartUpException(String msg) {
		super(msg);
	}
	
	public StartUpException(Throwable t) {
		super(t);
	}
	
	public StartUpException(String msg, Throwable t) {
		super(msg, t);
	}	
}
