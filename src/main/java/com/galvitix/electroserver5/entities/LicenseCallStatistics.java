package com.galvitix.electroserver5.entities;

/**
 * Usage figures sent along with a license check. It currently carries only the concurrent user
 * count.
 */
public class LicenseCallStatistics {

    private int concurrentUserCount;

    /**
     * Leaves the count at zero until it is set.
     */
    public LicenseCallStatistics() {
    }

    public LicenseCallStatistics(int count) {
        this.concurrentUserCount = count;
    }

    /**
     * Sets the number of concurrent users to report back to the licensing server
     * @param concurrentUserCount the number of concurrent users to report back to the licensing server
     */
    public void setConcurrentUserCount(int concurrentUserCount) {
        this.concurrentUserCount = concurrentUserCount;
    }

    /**
     * Gets the number of concurrent users to report back to the licensing server
     * @return the number of concurrent users to report back to the licensing server
     */
    public int getConcurrentUserCount() {
        return concurrentUserCount;
    }
}
