/*
 * Mirrors a public message event between this client-side form and the Thrift struct
 * ThriftPublicMessageEvent. Each field is paired with a boolean flag that the setters and
 * fromThrift raise. toThrift copies across only the flagged fields, so unset values stay absent
 * from the Thrift struct rather than going out as defaults. The EsObject payload is flattened
 * through ThriftUtil on the way out and unflattened from an EsFlattenedEsObject on the way in.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEvent;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftPublicMessageEvent;

import org.apache.thrift.TBase;

public class EsPublicMessageEvent extends EsEvent {

    /**
     * Each value field has a matching _set_ flag; the flags start false, and only a setter or
     * fromThrift turns one on, never off.
     */
    private String message_;
    private boolean message_set_;
    private String userName_;
    private boolean userName_set_;
    private int zoneId_;
    private boolean zoneId_set_;
    private int roomId_;
    private boolean roomId_set_;
    private EsObject esObject_;
    private boolean esObject_set_;

    public EsPublicMessageEvent() {
        setMessageType(EsMessageType.PublicMessageEvent);
    }

    /**
     * Fills the fields from t via fromThrift; t must be a ThriftPublicMessageEvent or the cast
     * there throws ClassCastException.
     */
    public EsPublicMessageEvent(TBase t) {
        fromThrift(t);
    }

    public ThriftPublicMessageEvent toThrift() {
        ThriftPublicMessageEvent t_ = new ThriftPublicMessageEvent();
        // Both the flag and a non-null value are required, so setMessage(null) marks the field set
        // yet leaves it out of the Thrift struct.
        if (message_set_ && message_ != null) {
            String message_ = this.getMessage();
            t_.setMessage(message_);
        }
        if (userName_set_ && userName_ != null) {
            String userName_ = this.getUserName();
            t_.setUserName(userName_);
        }
        // Ints have no null, so the flag alone decides: setZoneId(0) sends zone id 0, while a zone
        // id that was never set is omitted.
        if (zoneId_set_) {
            int zoneId_ = this.getZoneId();
            t_.setZoneId(zoneId_);
        }
        if (roomId_set_) {
            int roomId_ = this.getRoomId();
            t_.setRoomId(roomId_);
        }
        // A set but null EsObject is skipped, so flattenEsObject is never handed null here.
        if (esObject_set_ && esObject_ != null) {
            ThriftFlattenedEsObject esObject_ = ThriftUtil.flattenEsObject(this.getEsObject()).toThrift();
            t_.setEsObject(esObject_);
        }
        return t_;
    }

    /**
     * Returns a fresh, empty struct that does not depend on this event's fields.
     */
    public ThriftPublicMessageEvent newThrift() {
        ThriftPublicMessageEvent t_ = new ThriftPublicMessageEvent();
        return t_;
    }

    /**
     * Only fields that are present and non-null in t are copied in; anything t lacks keeps its
     * current value and flag here, so calling this on a populated object merges rather than
     * replaces.
     */
    public void fromThrift(TBase t_) {
        com.galvitix.electroserver5.thrift.ThriftPublicMessageEvent t = (com.galvitix.electroserver5.thrift.ThriftPublicMessageEvent) t_;
        if (t.isSetMessage() && t.getMessage() != null) {
            message_ = t.getMessage();
            message_set_ = true;
        }
        if (t.isSetUserName() && t.getUserName() != null) {
            userName_ = t.getUserName();
            userName_set_ = true;
        }
        if (t.isSetZoneId()) {
            zoneId_ = t.getZoneId();
            zoneId_set_ = true;
        }
        if (t.isSetRoomId()) {
            roomId_ = t.getRoomId();
            roomId_set_ = true;
        }
        if (t.isSetEsObject() && t.getEsObject() != null) {
            esObject_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getEsObject()));
            esObject_set_ = true;
        }
    }

    public String getMessage() {
        return message_;
    }

    public void setMessage(String v) {
        this.message_ = v;
        this.message_set_ = true;
    }

    public String getUserName() {
        return userName_;
    }

    public void setUserName(String v) {
        this.userName_ = v;
        this.userName_set_ = true;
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

    public EsObject getEsObject() {
        return esObject_;
    }

    public void setEsObject(EsObject v) {
        this.esObject_ = v;
        this.esObject_set_ = true;
    }
}
