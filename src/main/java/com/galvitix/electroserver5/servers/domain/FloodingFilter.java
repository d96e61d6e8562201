package com.galvitix.electroserver5.servers.domain;

/**
 * Plain holder for one named flooding filter's limits. Ints start at 0 and the name at null.
 */
public class FloodingFilter {

    private int floodingFilterId;
    private String floodingFilterName;
    private int maxDuplicateMessages;
    /**
     * Setters do no checks, so a window duration or message limit of zero or below is stored as
     * given. Nothing here keeps the window duration and maxMessagesInWindow consistent with each
     * other.
     */
    private int slidingWindowDuration;
    private int maxMessagesInWindow;

    /**
     * @return the floodingFilterId
     */
    public int getFloodingFilterId() {
        return floodingFilterId;
    }

    /**
     * @param floodingFilterId the floodingFilterId to set
     */
    public void setFloodingFilterId(int floodingFilterId) {
        this.floodingFilterId = floodingFilterId;
    }

    /**
     * @return the floodingFilterName
     */
    public String getFloodingFilterName() {
        return floodingFilterName;
    }

    /**
     * @param floodingFilterName the floodingFilterName to set
     */
    public void setFloodingFilterName(String floodingFilterName) {
        this.floodingFilterName = floodingFilterName;
    }

    /**
     * @return the maxDuplicateMessages
     */
    public int getMaxDuplicateMessages() {
        return maxDuplicateMessages;
    }

    /**
     * @param maxDuplicateMessages the maxDuplicateMessages to set
     */
    public void setMaxDuplicateMessages(int maxDuplicateMessages) {
        this.maxDuplicateMessages = maxDuplicateMessages;
    }

    /**
     * @return the maxMessagesInWindow
     */
    public int getMaxMessagesInWindow() {
        return maxMessagesInWindow;
    }

    /**
     * @param maxMessagesInWindow the maxMessagesInWindow to set
     */
    public void setMaxMessagesInWindow(int maxMessagesInWindow) {
        this.maxMessagesInWindow = maxMessagesInWindow;
    }

    /**
     * @return the slidingWindowDuration
     */
    public int getSlidingWindowDuration() {
        return slidingWindowDuration;
    }

    /**
     * @param slidingWindowDuration the slidingWindowDuration to set
     */
    public void setSlidingWindowDuration(int slidingWindowDuration) {
        this.slidingWindowDuration = slidingWindowDuration;
    }
}
