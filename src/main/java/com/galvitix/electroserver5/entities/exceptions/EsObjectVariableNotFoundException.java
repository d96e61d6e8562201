/*
 * Unchecked exception for a missing EsObject variable, with message and cause constructors passed
 * straight to RuntimeException.
 */
package com.galvitix.electroserver5.entities.exceptions;

@SuppressWarnings("serial")
public class EsObjectVariableNotFoundException extends RuntimeException {

	public EsObjectVariableNotFoundException(String msg, Throwable t) {
		super(msg, t);
	}

	public EsObjectVariableNotFoundException(String msg) {
		super(msg);
	}

	public EsObjectVariableNotFoundException(Throwable t) {
		super(t);
	}

}
