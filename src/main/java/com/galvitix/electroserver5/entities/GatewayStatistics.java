/*
 * Keeps four running totals for gateway traffic: bytes and messages, each inbound and outbound.
 * The fields are marked for API exposure with ids 1 to 4. Totals from several sources are combined
 * by calling add on one instance for each of the others.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.annotations.ApiEntity;
import com.galvitix.electroserver5.annotations.ApiField;

@ApiEntity
public class GatewayStatistics {

    /**
     * Each field carries a distinct fieldId from 1 to 4, which the ApiField annotation attaches to
     * the field.
     */
    @ApiField(fieldId = 1)
    private long bytesInTotal;
    @ApiField(fieldId = 2)
    private long bytesOutTotal;
    @ApiField(fieldId = 3)
    private long messagesInTotal;
    @ApiField(fieldId = 4)
    private long messagesOutTotal;

    /**
     * Leaves all four totals at zero, ready to act as an accumulator for add.
     */
    public GatewayStatistics() {
    }

    public GatewayStatistics(long bytesInTotal, long bytesOutTotal, long messagesInTotal, long messagesOutTotal) {
        this.bytesInTotal = bytesInTotal;
        this.bytesOutTotal = bytesOutTotal;
        this.messagesInTotal = messagesInTotal;
        this.messagesOutTotal = messagesOutTotal;
    }

    public long getBytesInTotal() {
        return bytesInTotal;
    }

    public void setBytesInTotal(long bytesInTotal) {
        this.bytesInTotal = bytesInTotal;
    }

    public long getBytesOutTotal() {
        return bytesOutTotal;
    }

    public void setBytesOutTotal(long bytesOutTotal) {
        this.bytesOutTotal = bytesOutTotal;
    }

    public long getMessagesInTotal() {
        return messagesInTotal;
    }

    public void setMessagesInTotal(long messagesInTotal) {
        this.messagesInTotal = messagesInTotal;
    }

    public long getMessagesOutTotal() {
        return messagesOutTotal;
    }

    public void setMessagesOutTotal(long messagesOutTotal) {
        this.messagesOutTotal = messagesOutTotal;
    }

    /**
     * Adds each counter of stats into this instance in place and leaves stats unchanged; for
     * example, bytesInTotal of 100 plus 50 becomes 150. There is no locking, a null argument
     * throws a NullPointerException, and a total past Long.MAX_VALUE wraps negative.
     */
    public void add(GatewayStatistics stats) {
        this.bytesInTotal += stats.getBytesInTotal();
        this.bytesOutTotal += stats.getBytesOutTotal();
        this.messagesInTotal += stats.getMessagesInTotal();
        this.messagesOutTotal += stats.getMessagesOutTotal();
    }
}
