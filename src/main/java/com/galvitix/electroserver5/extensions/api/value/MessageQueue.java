/*
 * Collects outgoing messages per reliability until drainQueue hands them all over at once. Unnamed
 * messages pile up in arrival order. A named message replaces any earlier one with the same name
 * and reliability, so only the latest of each name survives there. Both methods are synchronized
 * on the instance, so adds and drains from different threads do not interleave.
 */
package com.galvitix.electroserver5.extensions.api.value;

import com.galvitix.electroserver5.messages.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageQueue {

    private final Map<Message.Reliability, Map<String, EsObjectRO>> namedMessages =
            new HashMap<Message.Reliability, Map<String, EsObjectRO>>();
    private final Map<Message.Reliability, List<EsObjectRO>> unnamedMessages =
            new HashMap<Message.Reliability, List<EsObjectRO>>();

    public synchronized void addToQueue(String name,
            EsObjectRO message,
            Message.Reliability reliability) {
        if (name == null) {
            List<EsObjectRO> l = unnamedMessages.get(reliability);
            if (l == null) {
                l = new ArrayList<EsObjectRO>();
                unnamedMessages.put(reliability, l);
            }
            l.add(message);
        } else {
            Map<String, EsObjectRO> l = namedMessages.get(reliability);
            if (l == null) {
                l = new HashMap<String, EsObjectRO>();
                namedMessages.put(reliability, l);
            }
            l.put(name, message);
        }
    }

    /**
     * Builds a fresh map so the caller owns the result, then empties both stores. Within each
     * reliability, unnamed messages come first in order, then named ones in HashMap order.
     * Example: add(null,A,R), add("x",B,R), add("x",C,R) drains to R=[A, C].
     */
    public synchronized Map<Message.Reliability, List<EsObjectRO>> drainQueue() {
        final Map<Message.Reliability, List<EsObjectRO>> messagesByReliability =
                new HashMap<Message.Reliability, List<EsObjectRO>>();
        {
            for (Message.Reliability r : unnamedMessages.keySet()) {
                final List<EsObjectRO> mIn = unnamedMessages.get(r);
                final ArrayList<EsObjectRO> mOut = new ArrayList<EsObjectRO>();
                mOut.addAll(mIn);
                messagesByReliability.put(r, mOut);
            }
            unnamedMessages.clear();
            for (Message.Reliability r : namedMessages.keySet()) {
                final Collection<EsObjectRO> mIn = namedMessages.get(r).values();
                List<EsObjectRO> mOut = messagesByReliability.get(r);
                if (mOut == null) {
                    mOut = new ArrayList<EsObjectRO>();
                    messagesByReliability.put(r, mOut);
                }
                mOut.addAll(mIn);
            }
            namedMessages.clear();
        }
        return messagesByReliability;
    }
}
