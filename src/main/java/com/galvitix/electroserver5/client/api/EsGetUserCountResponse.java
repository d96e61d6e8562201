/*
 * Carries a user count for a GetUserCountResponse as an int with an assigned flag. toThrift sends
 * the count only once it has been assigned, and fromThrift copies it only if the Thrift object
 * reports it as set.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.thrift.ThriftGetUserCountResponse;

import org.apache.thrift.TBase;

public class EsGetUserCountResponse extends EsResponse {

    /**
     * count_ is a primitive int, so getCount returns 0 both when nothing was assigned and when the
     * real count is zero; count_set_ tells the two apart.
     */
    private int count_;
    private boolean count_set_;

    public EsGetUserCountResponse() {
        setMessageType(EsMessageType.GetUserCountResponse);
    }

    public EsGetUserCountResponse(TBase t) {
        fromThrift(t);
    }

    public ThriftGetUserCountResponse toThrift() {
        ThriftGetUserCountResponse t_ = new ThriftGetUserCountResponse();
        // serialize this property if it has been set
        if (count_set_) {
            int count_ = getCount();
            t_.setCount(count_);
        }
        return t_;
    }

    public ThriftGetUserCountResponse newThrift() {
        ThriftGetUserCountResponse t_ = new ThriftGetUserCountResponse();
        return t_;
    }

    public void fromThrift(TBase t_) {
        ThriftGetUserCountResponse t = (ThriftGetUserCountResponse) t_;

        if (t.isSetCount()) {
            count_ = t.getCount();
            count_set_ = true;
        }

    }

    public int getCount() {
        return this.count_;
    }

    public void setCount(int v) {
        this.count_ = v;
        this.count_set_ = true;
    }

}
