/*
 * Pairs a file id with an expiration Date and orders instances by that time, so a sort puts the
 * earliest expiration first.
 */
package com.galvitix.electroserver5.entities;

import java.util.Date;

public class EsFileExpiration implements Comparable<EsFileExpiration> {

    private int fileId;
    private Date expirationTime;

    public Date getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(Date expirationTime) {
        this.expirationTime = expirationTime;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public long getTimeMillis() {
        return expirationTime.getTime();
    }

    public int compareTo(EsFileExpiration other) {
        // Long.compare avoids the overflow that subtracting millisecond values could cause, and a
        // null expirationTime makes this throw.
        return Long.compare(getTimeMillis(), other.getTimeMillis());
    }

}
