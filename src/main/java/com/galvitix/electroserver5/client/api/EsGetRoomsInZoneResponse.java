/*
 * Carries a GetRoomsInZoneResponse made of a zone id, a zone name and a list of EsRoomListEntry
 * items, each with an assigned flag. toThrift converts every entry through that entry's own
 * toThrift into a new list of ThriftRoomListEntry. fromThrift builds a fresh EsRoomListEntry from
 * each Thrift entry, so the two sides never share list objects. The entry list starts empty and
 * flagged, so a response always sends an entries list, while the zone id and name are sent only
 * once assigned.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.thrift.ThriftGetRoomsInZoneResponse;
import com.galvitix.electroserver5.thrift.ThriftRoomListEntry;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class EsGetRoomsInZoneResponse extends EsResponse {

    /**
     * Unlike the request, this zone id has no default value and no raised flag, so a fresh
     * response omits it and getZoneId returns 0.
     */
    private int zoneId_;
    private boolean zoneId_set_;
    private String zoneName_;
    private boolean zoneName_set_;
    /**
     * The list is empty and flagged from the start, so toThrift sends an empty list rather than an
     * absent field when no entries were added.
     */
    private List<EsRoomListEntry> entries_ = new ArrayList<EsRoomListEntry>();
    private boolean entries_set_ = true;

    public EsGetRoomsInZoneResponse() {
        setMessageType(EsMessageType.GetRoomsInZoneResponse);
    }

    public EsGetRoomsInZoneResponse(TBase t) {
        fromThrift(t);
    }

    public ThriftGetRoomsInZoneResponse toThrift() {
        ThriftGetRoomsInZoneResponse t_ = new ThriftGetRoomsInZoneResponse();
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
        // serialize this property if it has been set
        if (entries_set_ && (this.entries_ == null)) {
        } else if (entries_set_) {
            List<ThriftRoomListEntry> entries_ = new ArrayList<ThriftRoomListEntry>();
            // Each element is converted with listSrc.toThrift(), so a null element in the list
            // throws NullPointerException here.
            for (EsRoomListEntry listSrc : getEntries()) {
                ThriftRoomListEntry listDest = listSrc.toThrift();
                entries_.add(listDest);
            }
            t_.setEntries(entries_);
        }
        return t_;
    }

    public ThriftGetRoomsInZoneResponse newThrift() {
        ThriftGetRoomsInZoneResponse t_ = new ThriftGetRoomsInZoneResponse();
        return t_;
    }

    public void fromThrift(TBase t_) {
        ThriftGetRoomsInZoneResponse t = (ThriftGetRoomsInZoneResponse) t_;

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

        if (t.isSetEntries() && (t.getEntries() == null)) {
            //allow null
        } else if (t.isSetEntries()) {
            // A new list replaces the old one rather than adding to it, so any entries held before
            // are dropped.
            entries_ = new ArrayList<EsRoomListEntry>();
            for (ThriftRoomListEntry listSrc : t.getEntries()) {
                EsRoomListEntry listDest = new EsRoomListEntry(listSrc);
                entries_.add(listDest);
            }
            entries_set_ = true;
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

    /**
     * Returns the live list; adding to it changes what the next toThrift sends.
     */
    public List<EsRoomListEntry> getEntries() {
        return this.entries_;
    }

    public void setEntries(List<EsRoomListEntry> v) {
        this.entries_ = v;
        this.entries_set_ = true;
    }

}
