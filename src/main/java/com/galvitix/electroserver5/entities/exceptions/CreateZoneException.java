/*
 * Checked exception for zone creation failures, carrying only an ErrorType and no message.
 */
package com.galvitix.electroserver5.entities.exceptions;

import com.galvitix.electroserver5.enumerations.ErrorType;

public class CreateZoneException extends BaseRoomManagerException {

    public CreateZoneException(ErrorType error) {
        super(error);
    }

}
