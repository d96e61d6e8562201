package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.messages.Message;

import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;

/**
 * Represents the delivery of a message to multiple users.
 */
public class MultiUserDelivery {

    private final User[] forUsers;
    private final Message message;
    private final BitSet delivered;

    public MultiUserDelivery(Collection<User> forUsers, Message message) {
        // The order of the collection fixes the indexes: bit i of every BitSet here stands for
        // forUsers[i].
        this.forUsers = forUsers.toArray(new User[forUsers.size()]);
        this.message = message;
        // A set bit means that user has not received the message yet, so every user starts
        // pending.
        delivered = new BitSet(forUsers.size());
        delivered.set(0, forUsers.size(), true);
    }

    /**
     * Narrows the given filter to the users that have not received the message yet and marks those
     * users as delivered. If the message has already been delivered to all users, the filter is cleared.
     *
     * @param filter filter selecting the users to which the message should be delivered
     * @return the deliver update filter, clear if no additional updates should be performed
     */
    public synchronized BitSet deliver(BitSet filter) {
        // The caller's filter is changed in place and returned. For example, with pending {0,1,2}
        // and filter {1,3}, the filter becomes {1} and pending becomes {0,2}.
        if (delivered.isEmpty()) {
            filter.clear();
        } else {
            filter.and(delivered);
            delivered.andNot(filter);
        }
        return filter;
    }

    /**
     * Indicates that all messages have been delivered.
     *
     * @return true if the message is delivered to all users, false otherwise
     */
    public synchronized boolean isDelivered() {
        return delivered.isEmpty();
    }

    /**
     * Gets the set of users to deliver the message to.
     *
     * @return a copy of the deliver state bitset
     */
    public synchronized BitSet getNeedsDelivery() {
        // A clone is returned so callers cannot change the pending state.
        return (BitSet) delivered.clone();
    }

    public User[] getForUsers() {
        return forUsers;
    }

    public Message getMessage() {
        return message;
    }

    public String toString() {
        return "[" + delivered + "] " + message + " --for-->" + Arrays.toString(forUsers);
    }
}
