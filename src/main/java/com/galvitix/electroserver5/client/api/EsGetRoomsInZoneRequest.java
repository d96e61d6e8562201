/*
 * Builds a GetRoomsInZoneRequest that carries a zone id and a zone name, each flagged once
 * assigned, and converts it to and from ThriftGetRoomsInZoneRequest. The zone id starts at -1 with
 * its flag already raised, so it is always written. The zone name is written only after it is
 * assigned a non-null value.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftGetRoomsInZoneRequest;

import org.apache.thrift.TBase;

public class EsGetRoomsInZoneRequest extends EsRequest {

    /**
     * Default -1 with zoneId_set_ true: a request built with only setZoneName("lobby") converts to
     * a Thrift object with zoneId -1 and zoneName "lobby".
     */
    private int zoneId_ = -1;
    private boolean zoneId_set_ = true;
    private String zoneName_;
    private boolean zoneName_set_;

    public EsGetRoomsInZoneRequest() {
        setMessageType(EsMessageType.GetRoomsInZoneRequest);
    }

    public EsGetRoomsInZoneRequest(TBase t) {
        fromThrift(t);
    }

    public ThriftGetRoomsInZoneRequest toThrift() {
        ThriftGetRoomsInZoneRequest t_ = new ThriftGetRoomsInZoneRequest();
        // serialize this property if it has been set
        if (zoneId_set_) {
            int zoneId_ = getZoneId();
            t_.setZoneId(zoneId_);
        }
        // serialize this property if it has been set
        if (zoneName_set_ && (this.zoneName_ == null)) {
        } else if (zoneName_set_) {
            String zoneName_ = getZoneName();
            t_.setZoneName(zoneName_);
        }
        return t_;
    }

    public ThriftGetRoomsInZoneRequest newThrift() {
        ThriftGetRoomsInZoneRequest t_ = new ThriftGetRoomsInZoneRequest();
        return t_;
    }

    public void fromThrift(TBase t_) {
        ThriftGetRoomsInZoneRequest t = (ThriftGetRoomsInZoneRequest) t_;

        // When t has no zone id, the -1 from the field initializer stays, because field
        // initializers run before the Thrift constructor calls fromThrift.
        if (t.isSetZoneId()) {
            zoneId_ = t.getZoneId();
            zoneId_set_ = true;
        }

        if (t.isSetZoneName() && (t.getZoneName() == null)) {
            //allow null
        } else if (t.isSetZoneName()) {
            zoneName_ = t.getZoneName();
            zoneName_set_ = true;
        }

    }

    public int getZoneId() {
        return this.zoneId_;
    }

    public void setZoneId(int v) {
        this.zoneId_ = v;
        this.zoneId_set_ = true;
    }

    public String getZoneName() {
        return this.zoneName_;
    }

    public void setZoneName(String v) {
        this.zoneName_ = v;
        this.zoneName_set_ = true;
    }

}
