/*
 * Carries a base number and a prime number as BigIntegers under the DHPublicNumbers message type,
 * as fields 1 and 2. Values are given either together through the two-argument constructor or one
 * at a time through the setters after the no-argument constructor.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.protocol.MessageType;

import java.math.BigInteger;

@ApiResponse(messageTypes = {MessageType.DHPublicNumbers}, name = "DHPublicNumbersResponse")
public class DHPublicNumbersResponseMessage extends ClientResponseMessage {

    @ApiField(fieldId = 1)
    private BigInteger baseNumber;
    @ApiField(fieldId = 2)
    private BigInteger primeNumber;

    // Argument order is base then prime, matching field ids 1 and 2; swapping them would store
    // each number under the other's id.
    public DHPublicNumbersResponseMessage(BigInteger base, BigInteger prime) {
        super(MessageType.DHPublicNumbers);
        this.baseNumber = base;
        this.primeNumber = prime;
    }

    // Leaves both numbers null until the setters run.
    public DHPublicNumbersResponseMessage() {
        super(MessageType.DHPublicNumbers);
    }

    public BigInteger getBaseNumber() {
        return baseNumber;
    }

    public BigInteger getPrimeNumber() {
        return primeNumber;
    }

    public void setBaseNumber(BigInteger base) {
        baseNumber = base;
    }

    public void setPrimeNumber(BigInteger prime) {
        primeNumber = prime;
    }
}
