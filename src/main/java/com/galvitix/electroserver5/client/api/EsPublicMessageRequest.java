/*
 * Carries a public message request with zone id, room id, message text and an optional EsObject,
 * converting it to and from ThriftPublicMessageRequest. Setters and fromThrift record in per-field
 * flags which fields hold values. toThrift reads those flags, so only values that were set reach
 * the Thrift struct. The EsObject travels flattened, via ThriftUtil.flattenEsObject going out and
 * ThriftUtil.unflattenEsObject coming in.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftPublicMessageRequest;

import org.apache.thrift.TBase;

public class EsPublicMessageRequest extends EsRequest {

    private int zoneId_;
    private boolean zoneId_set_;
    private int roomId_;
    private boolean roomId_set_;
    private String message_;
    private boolean message_set_;
    private EsObject esObject_;
    private boolean esObject_set_;

    public EsPublicMessageRequest() {
        setMessageType(EsMessageType.PublicMessageRequest);
    }

    /**
     * Populates the fields from t through fromThrift, which casts t to ThriftPublicMessageRequest
     * and throws ClassCastException for any other type.
     */
    public EsPublicMessageRequest(TBase t) {
        fromThrift(t);
    }

    public ThriftPublicMessageRequest toThrift() {
        ThriftPublicMessageRequest t_ = new ThriftPublicMessageRequest();
        // Zone and room ids are ints, so the flag is the only signal of presence: a request whose
        // setRoomId was never called produces a struct with no room id, not room 0.
        if (zoneId_set_) {
            int zoneId_ = this.getZoneId();
            t_.setZoneId(zoneId_);
        }
        if (roomId_set_) {
            int roomId_ = this.getRoomId();
            t_.setRoomId(roomId_);
        }
        if (message_set_ && message_ != null) {
            String message_ = this.getMessage();
            t_.setMessage(message_);
        }
        // A set but null EsObject is skipped rather than passed to flattenEsObject.
        if (esObject_set_ && esObject_ != null) {
            ThriftFlattenedEsObject esObject_ = ThriftUtil.flattenEsObject(this.getEsObject()).toThrift();
            t_.setEsObject(esObject_);
        }
        return t_;
    }

    public ThriftPublicMessageRequest newThrift() {
        ThriftPublicMessageRequest t_ = new ThriftPublicMessageRequest();
        return t_;
    }

    /**
     * Copies only the fields that t reports as set and non-null; absent fields leave this object's
     * values and flags as they were.
     */
    public void fromThrift(TBase t_) {
        com.galvitix.electroserver5.thrift.ThriftPublicMessageRequest t = (com.galvitix.electroserver5.thrift.ThriftPublicMessageRequest) t_;
        if (t.isSetZoneId()) {
            zoneId_ = t.getZoneId();
            zoneId_set_ = true;
        }
        if (t.isSetRoomId()) {
            roomId_ = t.getRoomId();
            roomId_set_ = true;
        }
        if (t.isSetMessage() && t.getMessage() != null) {
            message_ = t.getMessage();
            message_set_ = true;
        }
        if (t.isSetEsObject() && t.getEsObject() != null) {
            esObject_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getEsObject()));
            esObject_set_ = true;
        }
    }

    public int getZoneId() {
        return zoneId_;
    }

    public void setZoneId(int v) {
        this.zoneId_ = v;
        this.zoneId_set_ = true;
    }

    public int getRoomId() {
        return roomId_;
    }

    public void setRoomId(int v) {
        this.roomId_ = v;
        this.roomId_set_ = true;
    }

    public String getMessage() {
        return message_;
    }

    public void setMessage(String v) {
        this.message_ = v;
        this.message_set_ = true;
    }

    public EsObject getEsObject() {
        return esObject_;
    }

    public void setEsObject(EsObject v) {
        this.esObject_ = v;
        this.esObject_set_ = true;
    }
}
