/*
 * Checked exception for room variable failures, carrying only an ErrorType.
 */
package com.galvitix.electroserver5.entities.exceptions;

import com.galvitix.electroserver5.enumerations.ErrorType;

@SuppressWarnings("serial")
public class RoomVariableException extends BaseRoomManagerException {

	public RoomVariableException(ErrorType error) {
		super(error);
	}

}
