/*
 * Unchecked license failure that extends StartUpException, so any handler catching startup errors
 * also catches it.
 */
package com.galvitix.electroserver5.entities.exceptions;

public class LicenseException extends StartUpException {

	public LicenseException(String msg) {
		super(msg);
	}

	public LicenseException(Throwable t) {
		super(t);
	}

	public LicenseException(String msg, Throwable t) {
		super(msg, t);
	}

}
