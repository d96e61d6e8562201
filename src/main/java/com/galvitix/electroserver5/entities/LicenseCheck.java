package com.galvitix.electroserver5.entities;

/**
 * One license check carrying the luid and muid, plus either a first-request flag or usage
 * statistics.
 */
public class LicenseCheck {

    private String luid;
    private String muid;
    private boolean firstRequest;
    private LicenseCallStatistics statistics;

    /**
     * Leaves the strings and statistics null and firstRequest false, for the setters to fill in.
     */
    public LicenseCheck(){

    }

    /**
     * Builds a check without statistics. The third argument becomes firstRequest.
     */
    public LicenseCheck(String luid, String muid, boolean firstResult) {
        this.luid = luid;
        this.muid = muid;
        this.firstRequest = firstResult;
    }

    /**
     * A check that carries statistics is never a first request, so firstRequest is forced to
     * false.
     */
    public LicenseCheck(String luid, String muid, LicenseCallStatistics s) {
        this.luid = luid;
        this.muid = muid;
        this.firstRequest = false;
        statistics = s;
    }

    /**
     * @param muid the muid to set
     */
    public void setMuid(String muid) {
        this.muid = muid;
    }

    /**
     * @return the muid
     */
    public String getMuid() {
        return muid;
    }

    /**
     * @param uid the luid to set
     */
    public void setLuid(String uid) {
        this.luid = uid;
    }

    /**
     * @return the luid
     */
    public String getLuid() {
        return luid;
    }

    /**
     * @param isFirstRequest the firstRequest to set
     */
    public void setFirstRequest(boolean isFirstRequest) {
        this.firstRequest = isFirstRequest;
    }

    /**
     * @return the firstRequest
     */
    public boolean isFirstRequest() {
        return firstRequest;
    }


    /**
     * Set the statistics associated with this license check.
     * @param statistics the statistics to set
     */
    public void setStatistics(LicenseCallStatistics statistics) {
        this.statistics = statistics;
    }

    /**
     * Get the statistics associated with this license check
     * @return the statistics
     */
    public LicenseCallStatistics getStatistics() {
        return statistics;
    }
}
