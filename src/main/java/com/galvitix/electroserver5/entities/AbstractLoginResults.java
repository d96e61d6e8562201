/*
 * Carries a login outcome for subclasses: a success flag that starts false, the connected user and
 * an error type, with nothing tying the three together.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.ErrorType;

public abstract class AbstractLoginResults {

	private boolean success = false;
	private ConnectedUser user;
	private ErrorType error;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public ConnectedUser getUser() {
		return user;
	}

	public void setUser(ConnectedUser user) {
		this.user = user;
	}

	public ErrorType getError() {
		return error;
	}

	public void setError(ErrorType error) {
		this.error = error;
	}

}
