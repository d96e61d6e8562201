/*
 * Carries one BigInteger under the DHSharedModulusResponse message type as field 1. It is filled
 * either through the one-argument constructor or through the no-argument constructor followed by
 * setNumber.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.protocol.MessageType;

import java.math.BigInteger;

@ApiResponse(messageTypes = {MessageType.DHSharedModulusResponse}, name = "DHSharedModulusResponse")
public class SharedModulusResponseMessage extends ClientResponseMessage {

    @ApiField(fieldId = 1)
    private BigInteger number;

    public SharedModulusResponseMessage(BigInteger number) {
        super(MessageType.DHSharedModulusResponse);
        this.number = number;
    }

    // Leaves number null until setNumber is called.
    public SharedModulusResponseMessage() {
        super(MessageType.DHSharedModulusResponse);
    }

    public BigInteger getNumber() {
        return number;
    }

    public void setNumber(BigInteger number) {
        this.number = number;
    }
}
