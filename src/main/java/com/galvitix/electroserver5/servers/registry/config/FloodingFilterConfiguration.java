/*
 * Carries the settings of one flooding filter: a duplicate-message limit, a sliding window length,
 * a message cap for that window, an identifier and a display name. It can be filled field by field
 * through the no-argument constructor and the setters, or copied in one step from a domain
 * FloodingFilter.
 */
package com.galvitix.electroserver5.servers.registry.config;

import com.galvitix.electroserver5.servers.domain.FloodingFilter;

public class FloodingFilterConfiguration {

    private String name;
    private int maxDuplicateMessages;
    private int slidingWindowDuration;
    private int maxMessagesInWindow;
    private String filterName;

    public FloodingFilterConfiguration() {
    }

    /**
     * Copies each value from the domain filter. name receives the numeric filter id as a decimal
     * string, so id 12 becomes "12", while filterName receives the filter's own name, so the two
     * fields cannot stand in for each other.
     */
    public FloodingFilterConfiguration(FloodingFilter floodingFilter) {

        name = Integer.toString(floodingFilter.getFloodingFilterId());
        maxDuplicateMessages = floodingFilter.getMaxDuplicateMessages();
        slidingWindowDuration = floodingFilter.getSlidingWindowDuration();
        maxMessagesInWindow = floodingFilter.getMaxMessagesInWindow();
        filterName = floodingFilter.getFloodingFilterName();
    }

    public int getMaxDuplicateMessages() {
        return maxDuplicateMessages;
    }

    public void setMaxDuplicateMessages(int maxDuplicateMessages) {
        this.maxDuplicateMessages = maxDuplicateMessages;
    }

    public int getMaxMessagesInWindow() {
        return maxMessagesInWindow;
    }

    public void setMaxMessagesInWindow(int totalMessages) {
        this.maxMessagesInWindow = totalMessages;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSlidingWindowDuration() {
        return slidingWindowDuration;
    }

    public void setSlidingWindowDuration(int slidingWindowDuration) {
        this.slidingWindowDuration = slidingWindowDuration;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

}
