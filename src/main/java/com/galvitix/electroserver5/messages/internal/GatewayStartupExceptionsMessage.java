/*
 * Reduces a collection of exceptions to their message strings at construction, under the
 * GatewayStartupExceptionsMessage type, and exposes that list afterwards.
 */
package com.galvitix.electroserver5.messages.internal;

import com.galvitix.electroserver5.messages.AbstractMessage;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class GatewayStartupExceptionsMessage extends AbstractMessage {

    private final Collection<String> exceptionMessages;

    public GatewayStartupExceptionsMessage() {
        // Delegates with an empty list, which gives an empty message collection.
        this(Collections.<Exception>emptyList());
    }

    public GatewayStartupExceptionsMessage(Collection<Exception> exceptions) {
        super(MessageType.GatewayStartupExceptionsMessage);
        // Only the text of each getMessage() call is kept, in input order, and an exception with
        // no message adds a null entry; a null collection fails here when size() is called.
        exceptionMessages = new ArrayList<>(exceptions.size());
        for (Exception e : exceptions) {
            exceptionMessages.add(e.getMessage());
        }
    }

    /**
     * Returns the internal list itself, so callers can change it.
     */
    public Collection<String> getExceptionMessages() {
        return exceptionMessages;
    }
}
