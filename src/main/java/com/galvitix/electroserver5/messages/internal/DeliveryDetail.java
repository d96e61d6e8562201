/*
 * Immutable pair of a long client id and an int message number. Equality and hashing use both
 * fields, so instances work as keys in hash-based collections.
 */
package com.galvitix.electroserver5.messages.internal;

public class DeliveryDetail {

    private final long clientId;
    private final int messageNumber;

    public DeliveryDetail(long clientId, int messageNumber) {
        this.clientId = clientId;
        this.messageNumber = messageNumber;
    }

    public long getClientId() {
        return clientId;
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DeliveryDetail that = (DeliveryDetail) o;

        // Two details match only when both the client id and the message number are equal, which
        // keeps equals consistent with hashCode.
        if (clientId != that.clientId) {
            return false;
        }
        return messageNumber == that.messageNumber;
    }

    @Override
    public int hashCode() {
        // Folds the long into an int by XOR of its high and low halves, then mixes in the message
        // number; for clientId 5 and messageNumber 3 this gives 5, then 29 * 5 + 3 = 148.
        int result = (int) (clientId ^ (clientId >>> 32));
        result = 29 * result + messageNumber;
        return result;
    }

    @Override
    public String toString() {
        return "DeliveryDetail{" + "clientId=" + clientId + ", messageNumber=" + messageNumber + '}';
    }
}
