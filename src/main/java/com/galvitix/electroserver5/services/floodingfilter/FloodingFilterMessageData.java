package com.galvitix.electroserver5.services.floodingfilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-sender history used by FloodingFilter, which synchronizes on the instance; this class does
 * no locking of its own.
 */
public class FloodingFilterMessageData {

    /*
     * ===============
     * Private Members
     * ===============
     */
    private String lastMessageSent = "";
    private int numMessageRepeats;
    /**
     * Send times in milliseconds, oldest first, never more than windowSize entries after
     * addMessage returns.
     */
    private final List<Long> windowMessages;
    private final int windowSize;

    /**
     * This is the constructor for message data, which simply sets the MAX
     * number allowed in the sliding window.
     *
     * @param maxMessageInWindow This is the MAX number allowed in the sliding
     * window.
     */
    public FloodingFilterMessageData(int maxMessageInWindow) {
        windowSize = maxMessageInWindow;
        this.windowMessages = new ArrayList<Long>();
    }

    /**
     * This method returns the most recent message.
     *
     * @return This returns last message sent.
     */
    public String getLastMessageSent() {
        return lastMessageSent;
    }

    /**
     * This method gets the number of times the message has been repeatedly
     * sent.
     *
     * @return This returns the number of consecutive times the last message has
     * been repeated.
     */
    public int getNumberOfMessageRepeats() {
        return this.numMessageRepeats;
    }

    /**
     * This method gets the current number of messages in the sliding window.
     *
     * @return This returns the number of messages in the sliding window.
     */
    public int getNumMessagesInWindow() {
        return this.windowMessages.size();
    }

    /**
     * This method returns the time between the first and the last message of
     * the sliding window.
     *
     * @return This returns the milliseconds between first and last messages of
     * the sliding window.
     */
    public long getWindowMessageTimeDifference() {
        // Requires at least one entry; with a single entry the difference is 0.
        return this.windowMessages.get(windowMessages.size() - 1) - this.windowMessages.get(0);
    }

    /**
     * This method adds a message to the message data and updates the data
     * accordingly.
     *
     * @param message This is the message that was just sent.
     */
    public void addMessage(String message) {
        long currMillis = System.currentTimeMillis();
        if (this.lastMessageSent.equals(message)) {
            ++numMessageRepeats;
        } else {
            this.lastMessageSent = message;
            // The first send of a new message counts as zero repeats.
            this.numMessageRepeats = 0;
        }
        this.windowMessages.add(currMillis);
        // Dropping the oldest keeps the window at windowSize; e.g. size 5 holds the last 5 send
        // times.
        if (this.windowMessages.size() > this.windowSize) {
            this.windowMessages.remove(0);
        }
    }

    /**
     * This method resets all the message data history.
     */
    public void reset() {
        lastMessageSent = "";
        numMessageRepeats = 0;
        windowMessages.clear();
    }

}
