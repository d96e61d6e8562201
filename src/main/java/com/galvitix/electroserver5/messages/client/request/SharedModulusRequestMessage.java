/*
 * Request holding a single BigInteger in ApiField 1, with the message type fixed to
 * DHSharedModulusRequest.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

import java.math.BigInteger;

/**
 * Perform the key exchange with server.
 * 
 * 
 */
@ApiRequest(messageTypes = MessageType.DHSharedModulusRequest, name = "DHSharedModulusRequest")
public class SharedModulusRequestMessage extends ClientRequestMessage {

    @ApiField(fieldId = 1)
    private BigInteger number;

    public SharedModulusRequestMessage(BigInteger number) {

        super(MessageType.DHSharedModulusRequest);


        // Fails fast on null, so a message built through this constructor always starts with a
        // number; the exception type is IllegalStateException even though the problem lies in the
        // argument.
        if (null == number){
            throw new IllegalStateException("must provide a number");
        }

        this.number = number;

    }

    /**
     * Leaves number null, to be filled later through setNumber; unlike the other constructor,
     * nothing here checks for null.
     */
    public SharedModulusRequestMessage() {
        super(MessageType.DHSharedModulusRequest);
    }

    /**
     * @return the number
     */
    public BigInteger getNumber() {
        return number;
    }

    /**
     * @param number the number to set
     */
    public void setNumber(BigInteger number) {
        this.number = number;
    }
}
