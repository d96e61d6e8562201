package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.messages.Message;

/**
 * Pairs a message with the single user who should receive it.
 */
public class SingleUserDelivery {

    private final User forUser;
    private final Message message;
    private boolean delivered = false;

    public SingleUserDelivery(User forUser, Message message) {
        // forUser must be non-null. message is not checked and may be null.
        if (null == forUser) throw new NullPointerException("forUser");
        this.forUser = forUser;
        this.message = message;
    }

    /**
     * Marks this delivery as done; returns false if it already was.
     */
    public synchronized boolean deliver() {
        // The check-and-set is synchronized, so of several concurrent callers exactly one gets
        // true.
        if (delivered) return false;
        delivered = true;
        return true;
    }

    public User getForUser() {
        return forUser;
    }

    public Message getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "[" + delivered + "] " + message + " --for-->" + forUser;
    }
}
