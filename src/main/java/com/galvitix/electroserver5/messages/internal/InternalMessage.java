/*
 * Wraps another Message together with the list of DeliveryDetail entries, each a client id and
 * message number, that it is bound for. Its own type is always Unknown.
 */
package com.galvitix.electroserver5.messages.internal;

import com.galvitix.electroserver5.messages.AbstractMessage;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.Collections;
import java.util.List;

public class InternalMessage extends AbstractMessage {

    private final List<DeliveryDetail> deliveryDetails;
    private final Message message;

    /**
     * No delivery details, and unlike the list constructor this one does not copy the wrapped
     * message's request id.
     */
    public InternalMessage(Message message) {
        super(MessageType.Unknown);
        this.deliveryDetails = Collections.emptyList();
        this.message = message;
    }

    public InternalMessage(DeliveryDetail deliveryDetail, Message message) {
        // Wraps the single detail in an immutable one-element list.
        this(Collections.singletonList(deliveryDetail), message);
    }

    public InternalMessage(List<DeliveryDetail> deliveryDetails, Message message) {
        super(MessageType.Unknown);
        // Stores the caller's list by reference, without copying it.
        this.deliveryDetails = deliveryDetails;
        this.message = message;
        // Copies the inner message's request id onto the wrapper; a null message fails here with a
        // NullPointerException.
        this.setRequestId(message.getRequestId());
    }

    public List<DeliveryDetail> getDeliveryDetails() {
        return deliveryDetails;
    }

    public Message getMessage() {
        return message;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("InternalMessage:");
        sb.append("|deliveryDetails:").append(deliveryDetails);
        sb.append("|body:").append(message);
        return sb.toString();
    }
}
