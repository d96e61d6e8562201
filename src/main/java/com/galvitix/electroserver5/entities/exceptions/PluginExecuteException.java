/*
 * Checked exception for plugin execution failures, carrying only an ErrorType.
 */
package com.galvitix.electroserver5.entities.exceptions;

import com.galvitix.electroserver5.enumerations.ErrorType;

@SuppressWarnings("serial")
public class PluginExecuteException extends BaseRoomManagerException {

	public PluginExecuteException(ErrorType error) {
		super(error);
	}

}
