/*
 * Carries a list of buddy names to remove and converts it to and from ThriftRemoveBuddiesRequest,
 * copying the names into a new list in each direction.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.thrift.ThriftRemoveBuddiesRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class EsRemoveBuddiesRequest extends EsRequest {

    /**
     * Starts as an empty list already flagged as set, so a new request with no names added still
     * sends an empty buddy list rather than omitting the field.
     */
    private List<String> buddyNames_ = new ArrayList<String>();
    private boolean buddyNames_set_ = true;

    public EsRemoveBuddiesRequest() {
        setMessageType(EsMessageType.RemoveBuddiesRequest);
    }

    public EsRemoveBuddiesRequest(TBase t) {
        fromThrift(t);
    }

    public ThriftRemoveBuddiesRequest toThrift() {
        ThriftRemoveBuddiesRequest t_ = new ThriftRemoveBuddiesRequest();
        // Builds a fresh ArrayList holding the same String references, so later edits to this
        // object's list do not change the struct's list; a null list stored through setBuddyNames
        // is skipped.
        if (buddyNames_set_ && buddyNames_ != null) {
            List<String> buddyNames_ = new ArrayList<String>();
            for (String buddyName : this.getBuddyNames()) {
                String copiedName = buddyName;
                buddyNames_.add(copiedName);
            }
            t_.setBuddyNames(buddyNames_);
        }
        return t_;
    }

    public ThriftRemoveBuddiesRequest newThrift() {
        ThriftRemoveBuddiesRequest t_ = new ThriftRemoveBuddiesRequest();
        return t_;
    }

    public void fromThrift(TBase t_) {
        com.galvitix.electroserver5.thrift.ThriftRemoveBuddiesRequest t = (com.galvitix.electroserver5.thrift.ThriftRemoveBuddiesRequest) t_;
        // When t has names, this replaces the current list with a new copy; when it has none, the
        // existing list and flag stay as they are.
        if (t.isSetBuddyNames() && t.getBuddyNames() != null) {
            buddyNames_ = new ArrayList<String>();
            for (String buddyName : t.getBuddyNames()) {
                String copiedName = buddyName;
                buddyNames_.add(copiedName);
            }
            buddyNames_set_ = true;
        }
    }

    /**
     * Returns the live list, so names added to it are also sent by toThrift.
     */
    public List<String> getBuddyNames() {
        return buddyNames_;
    }

    /**
     * Stores v itself rather than a copy; a null v leaves the flag on, but toThrift then omits the
     * names.
     */
    public void setBuddyNames(List<String> v) {
        this.buddyNames_ = v;
        this.buddyNames_set_ = true;
    }
}
