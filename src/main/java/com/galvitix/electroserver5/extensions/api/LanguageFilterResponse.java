/*
 * Result of a language-filter check: the error constructor marks the call unsuccessful with
 * stringValid false, and the boolean constructor marks it successful with no error.
 */
package com.galvitix.electroserver5.extensions.api;

import com.galvitix.electroserver5.enumerations.ErrorType;

public class LanguageFilterResponse {

	private final boolean successful;
	private final boolean stringValid;
	private final ErrorType error;

	public LanguageFilterResponse(ErrorType errorIn) {
		this.error = errorIn;
		this.stringValid = false;
		this.successful = false;
	}

	public LanguageFilterResponse(boolean isValid) {
		this.error = null;
		this.stringValid = isValid;
		this.successful = true;
	}

	public boolean isStringValid() {
		return stringValid;
	}

	public ErrorType getError() {
		return error;
	}

	public boolean isSuccessful() {
		return successful;
	}
}
