/*
 * Carries four gateway traffic totals as longs (bytes in and out, messages in and out), each with
 * a flag that marks whether it was assigned. Each setter, and fromThrift, raises a flag together
 * with its value. toThrift writes only the flagged totals onto a new ThriftGatewayStatistics, and
 * fromThrift copies only the totals that the Thrift object reports as set. Because the totals are
 * primitives, the flags are the only way to tell a real zero from a missing value.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEntity;
import com.galvitix.electroserver5.thrift.ThriftGatewayStatistics;

import org.apache.thrift.TBase;

public class EsGatewayStatistics implements EsEntity {

    private long bytesInTotal_;
    private boolean bytesInTotal_set_;
    private long bytesOutTotal_;
    private boolean bytesOutTotal_set_;
    private long messagesInTotal_;
    private boolean messagesInTotal_set_;
    private long messagesOutTotal_;
    private boolean messagesOutTotal_set_;

    public EsGatewayStatistics() {
    }

    /**
     * Fills the totals from a Thrift object through fromThrift; passing any TBase other than
     * ThriftGatewayStatistics throws ClassCastException.
     */
    public EsGatewayStatistics(TBase t) {
        fromThrift(t);
    }

    public ThriftGatewayStatistics toThrift() {
        ThriftGatewayStatistics t_ = new ThriftGatewayStatistics();
        // serialize this property if it has been set
        if (bytesInTotal_set_) {
            long bytesInTotal_ = getBytesInTotal();
            t_.setBytesInTotal(bytesInTotal_);
        }
        // serialize this property if it has been set
        if (bytesOutTotal_set_) {
            long bytesOutTotal_ = getBytesOutTotal();
            t_.setBytesOutTotal(bytesOutTotal_);
        }
        // serialize this property if it has been set
        if (messagesInTotal_set_) {
            long messagesInTotal_ = getMessagesInTotal();
            t_.setMessagesInTotal(messagesInTotal_);
        }
        // serialize this property if it has been set
        if (messagesOutTotal_set_) {
            long messagesOutTotal_ = getMessagesOutTotal();
            t_.setMessagesOutTotal(messagesOutTotal_);
        }
        return t_;
    }

    /**
     * Returns an empty Thrift object with no totals copied, unlike toThrift, which carries over
     * the flagged values.
     */
    public ThriftGatewayStatistics newThrift() {
        ThriftGatewayStatistics t_ = new ThriftGatewayStatistics();
        return t_;
    }

    /**
     * Totals missing from t keep whatever this object already held, so the call merges into the
     * existing state instead of resetting it.
     */
    public void fromThrift(TBase t_) {
        ThriftGatewayStatistics t = (ThriftGatewayStatistics) t_;

        if (t.isSetBytesInTotal()) {
            bytesInTotal_ = t.getBytesInTotal();
            bytesInTotal_set_ = true;
        }

        if (t.isSetBytesOutTotal()) {
            bytesOutTotal_ = t.getBytesOutTotal();
            bytesOutTotal_set_ = true;
        }

        if (t.isSetMessagesInTotal()) {
            messagesInTotal_ = t.getMessagesInTotal();
            messagesInTotal_set_ = true;
        }

        if (t.isSetMessagesOutTotal()) {
            messagesOutTotal_ = t.getMessagesOutTotal();
            messagesOutTotal_set_ = true;
        }

    }

    public long getBytesInTotal() {
        return this.bytesInTotal_;
    }

    public void setBytesInTotal(long v) {
        this.bytesInTotal_ = v;
        this.bytesInTotal_set_ = true;
    }

    public long getBytesOutTotal() {
        return this.bytesOutTotal_;
    }

    public void setBytesOutTotal(long v) {
        this.bytesOutTotal_ = v;
        this.bytesOutTotal_set_ = true;
    }

    public long getMessagesInTotal() {
        return this.messagesInTotal_;
    }

    public void setMessagesInTotal(long v) {
        this.messagesInTotal_ = v;
        this.messagesInTotal_set_ = true;
    }

    public long getMessagesOutTotal() {
        return this.messagesOutTotal_;
    }

    public void setMessagesOutTotal(long v) {
        this.messagesOutTotal_ = v;
        this.messagesOutTotal_set_ = true;
    }

}
