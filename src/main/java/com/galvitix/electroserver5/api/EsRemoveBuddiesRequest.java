/*
 * Converts a remove-buddies request between the client message, this object's fields and the
 * Thrift struct that the message reader and writer use. codecWrite copies a
 * ClientRemoveBuddiesRequestMessage in through fromOriginal and passes this object to the writer.
 * codecRead takes a Thrift struct from the reader, copies it in through fromThrift, then fills a
 * new client message through toOriginal. Each hop copies the name list into a fresh ArrayList, so
 * no two forms share one list instance.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientRemoveBuddiesRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftRemoveBuddiesRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class EsRemoveBuddiesRequest extends EsRequest {

    /**
     * Starts as an empty list with its flag already true, so a request built with no names still
     * carries an empty list instead of leaving the field unset.
     */
    private List<String> buddyNames_ = new ArrayList();
    private boolean buddyNames_set_ = true;

    /**
     * Only this constructor sets the message type; the other two only fill fields from their
     * argument.
     */
    public EsRemoveBuddiesRequest() {
        setMessageType(EsMessageType.RemoveBuddiesRequest);
    }

    public EsRemoveBuddiesRequest(TBase t) {
        fromThrift(t);
    }

    public EsRemoveBuddiesRequest(ClientRemoveBuddiesRequestMessage t) {
        fromOriginal(t);
    }

    public ThriftRemoveBuddiesRequest toThrift() {
        ThriftRemoveBuddiesRequest t_ = new ThriftRemoveBuddiesRequest();
        if (buddyNames_set_) {
            if (buddyNames_ != null) {
                // This local shadows the field. The list is copied so the Thrift struct never
                // shares this object's list: ["a","b"] becomes a separate two-element list.
                List<String> buddyNames_ = new ArrayList();
                for (String tValVar_3_ : getBuddyNames()) {
                    String listDestVar_3_ = tValVar_3_;
                    buddyNames_.add(listDestVar_3_);
                }
                t_.setBuddyNames(buddyNames_);
            }
        }
        return t_;
    }

    public ThriftRemoveBuddiesRequest newThrift() {
        return new ThriftRemoveBuddiesRequest();
    }

    public void fromThrift(TBase t_) {
        ThriftRemoveBuddiesRequest t = (ThriftRemoveBuddiesRequest) t_;
        // If the struct lacks the list or holds null, the current list is kept. For an object
        // built from a TBase, that is the empty default.
        if (t.isSetBuddyNames()) {
            if (t.getBuddyNames() != null) {
                buddyNames_ = new ArrayList();
                for (String tValVar_3_ : t.getBuddyNames()) {
                    String listDestVar_3_ = tValVar_3_;
                    buddyNames_.add(listDestVar_3_);
                }
                buddyNames_set_ = true;
            }
        }
    }

    public void toOriginal(ClientRemoveBuddiesRequestMessage t_) {
        if (buddyNames_set_) {
            if (buddyNames_ != null) {
                List<String> buddyNames_ = new ArrayList();
                for (String tValVar_3_ : getBuddyNames()) {
                    String listDestVar_3_ = tValVar_3_;
                    buddyNames_.add(listDestVar_3_);
                }
                t_.setBuddyNames(buddyNames_);
            }
        }
    }

    public void fromOriginal(ClientRemoveBuddiesRequestMessage t) {
        // There is no set check on the message, only a null check. A null list leaves the current
        // list and flag unchanged.
        if (t.getBuddyNames() != null) {
            buddyNames_ = new ArrayList();
            for (String tValVar_3_ : t.getBuddyNames()) {
                String listDestVar_3_ = tValVar_3_;
                buddyNames_.add(listDestVar_3_);
            }
            buddyNames_set_ = true;
        }
    }

    public static void codecWrite(MessageWriter writer, Message m) {
        ClientRemoveBuddiesRequestMessage o = (ClientRemoveBuddiesRequestMessage) m;
        EsRemoveBuddiesRequest o1 = new EsRemoveBuddiesRequest(o);
        writer.write(o1);
    }

    /**
     * The steps must run in this order: read the struct, fill the fields, then copy them into the
     * new message.
     */
    public static ClientRemoveBuddiesRequestMessage codecRead(MessageReader reader) {
        ClientRemoveBuddiesRequestMessage o = new ClientRemoveBuddiesRequestMessage();
        EsRemoveBuddiesRequest o1 = new EsRemoveBuddiesRequest(reader.nextThrift(ThriftRemoveBuddiesRequest.class));
        o1.toOriginal(o);
        return o;
    }

    public List<String> getBuddyNames() {
        return buddyNames_;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to it appear in the next
     * conversion. Null is accepted, and toThrift and toOriginal then skip the list.
     */
    public void setBuddyNames(List<String> v) {
        buddyNames_ = v;
        buddyNames_set_ = true;
    }
}
