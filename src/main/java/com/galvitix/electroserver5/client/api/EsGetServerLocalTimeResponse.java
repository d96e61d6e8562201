/*
 * Holds one long value for a GetServerLocalTimeResponse and moves it to and from
 * ThriftGetServerLocalTimeResponse. The value is copied only when its flag is raised, either by
 * the setter or by a Thrift object that reports the value as set.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.thrift.ThriftGetServerLocalTimeResponse;

import org.apache.thrift.TBase;

public class EsGetServerLocalTimeResponse extends EsResponse {

    /**
     * The field is a primitive long, so an unassigned value reads as 0;
     * serverLocalTimeInMilliseconds_set_ decides whether toThrift sends it.
     */
    private long serverLocalTimeInMilliseconds_;
    private boolean serverLocalTimeInMilliseconds_set_;

    public EsGetServerLocalTimeResponse() { setMessageType(EsMessageType.GetServerLocalTimeResponse); }

    public EsGetServerLocalTimeResponse(TBase t) {
        fromThrift(t);
    }

    public ThriftGetServerLocalTimeResponse toThrift() {
        ThriftGetServerLocalTimeResponse t_ = new ThriftGetServerLocalTimeResponse();
        // serialize this property if it has been set
        if (serverLocalTimeInMilliseconds_set_) {
            long serverLocalTimeInMilliseconds_ = getServerLocalTimeInMilliseconds();
            t_.setServerLocalTimeInMilliseconds(serverLocalTimeInMilliseconds_);
        }
        return t_;
    }

    public ThriftGetServerLocalTimeResponse newThrift() {
        ThriftGetServerLocalTimeResponse t_ = new ThriftGetServerLocalTimeResponse();
        return t_;
    }

    /**
     * If t does not report the value as set, the current value and flag stay as they were.
     */
    public void fromThrift(TBase t_) {
        ThriftGetServerLocalTimeResponse t = (ThriftGetServerLocalTimeResponse) t_;

        if (t.isSetServerLocalTimeInMilliseconds()) {
            serverLocalTimeInMilliseconds_ = t.getServerLocalTimeInMilliseconds();
            serverLocalTimeInMilliseconds_set_ = true;
        }

    }

    public long getServerLocalTimeInMilliseconds() {
        return this.serverLocalTimeInMilliseconds_;
    }

    public void setServerLocalTimeInMilliseconds(long v) {
        this.serverLocalTimeInMilliseconds_ = v;
        this.serverLocalTimeInMilliseconds_set_ = true;
    }

}
