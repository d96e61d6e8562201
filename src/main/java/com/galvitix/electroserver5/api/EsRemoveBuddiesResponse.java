/*
 * Converts a remove-buddies response between the client message, this object's fields and the
 * Thrift struct used on the wire. It carries two name lists, buddiesRemoved and buddiesNotRemoved.
 * codecWrite goes from the message to this object and then to the writer. codecRead goes from a
 * Thrift struct through this object into a new message. Each list has its own set flag and is
 * copied into a fresh ArrayList on every conversion. Both lists start empty and flagged, so a
 * fresh response emits two empty lists.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsResponse;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ClientRemoveBuddiesResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftRemoveBuddiesResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class EsRemoveBuddiesResponse extends EsResponse {

    /**
     * Starts empty with its flag true, so it is sent as an empty list unless replaced with null.
     */
    private List<String> buddiesRemoved_ = new ArrayList();
    private boolean buddiesRemoved_set_ = true;
    /**
     * Starts empty and flagged like buddiesRemoved_, and is handled independently of it.
     */
    private List<String> buddiesNotRemoved_ = new ArrayList();
    private boolean buddiesNotRemoved_set_ = true;

    public EsRemoveBuddiesResponse() {
        setMessageType(EsMessageType.RemoveBuddiesResponse);
    }

    public EsRemoveBuddiesResponse(TBase t) {
        fromThrift(t);
    }

    public EsRemoveBuddiesResponse(ClientRemoveBuddiesResponseMessage t) {
        fromOriginal(t);
    }

    public ThriftRemoveBuddiesResponse toThrift() {
        ThriftRemoveBuddiesResponse t_ = new ThriftRemoveBuddiesResponse();
        if (buddiesRemoved_set_) {
            if (buddiesRemoved_ != null) {
                // This local shadows the field. The copy keeps the struct from sharing this
                // object's list: ["a"] becomes a new one-element list.
                List<String> buddiesRemoved_ = new ArrayList();
                for (String tValVar_3_ : getBuddiesRemoved()) {
                    String listDestVar_3_ = tValVar_3_;
                    buddiesRemoved_.add(listDestVar_3_);
                }
                t_.setBuddiesRemoved(buddiesRemoved_);
            }
        }
        // Checked separately, so a null buddiesRemoved_ does not stop this list from being
        // written.
        if (buddiesNotRemoved_set_) {
            if (buddiesNotRemoved_ != null) {
                List<String> buddiesNotRemoved_ = new ArrayList();
                for (String tValVar_3_ : getBuddiesNotRemoved()) {
                    String listDestVar_3_ = tValVar_3_;
                    buddiesNotRemoved_.add(listDestVar_3_);
                }
                t_.setBuddiesNotRemoved(buddiesNotRemoved_);
            }
        }
        return t_;
    }

    public ThriftRemoveBuddiesResponse newThrift() {
        return new ThriftRemoveBuddiesResponse();
    }

    /**
     * The cast throws ClassCastException if a different struct type is passed.
     */
    public void fromThrift(TBase t_) {
        ThriftRemoveBuddiesResponse t = (ThriftRemoveBuddiesResponse) t_;
        // A list that is absent or null in the struct leaves the matching field and flag as they
        // were, so from the TBase constructor it stays the empty default.
        if (t.isSetBuddiesRemoved()) {
            if (t.getBuddiesRemoved() != null) {
                buddiesRemoved_ = new ArrayList();
                for (String tValVar_3_ : t.getBuddiesRemoved()) {
                    String listDestVar_3_ = tValVar_3_;
                    buddiesRemoved_.add(listDestVar_3_);
                }
                buddiesRemoved_set_ = true;
            }
        }
        // Independent of the first list: a struct carrying only buddiesNotRemoved updates only
        // this field.
        if (t.isSetBuddiesNotRemoved()) {
            if (t.getBuddiesNotRemoved() != null) {
                buddiesNotRemoved_ = new ArrayList();
                for (String tValVar_3_ : t.getBuddiesNotRemoved()) {
                    String listDestVar_3_ = tValVar_3_;
                    buddiesNotRemoved_.add(listDestVar_3_);
                }
                buddiesNotRemoved_set_ = true;
            }
        }
    }

    /**
     * Only non-null, flagged lists are copied onto the message. A skipped list leaves whatever the
     * message already held.
     */
    public void toOriginal(ClientRemoveBuddiesResponseMessage t_) {
        if (buddiesRemoved_set_) {
            if (buddiesRemoved_ != null) {
                List<String> buddiesRemoved_ = new ArrayList();
                for (String tValVar_3_ : getBuddiesRemoved()) {
                    String listDestVar_3_ = tValVar_3_;
                    buddiesRemoved_.add(listDestVar_3_);
                }
                t_.setBuddiesRemoved(buddiesRemoved_);
            }
        }
        if (buddiesNotRemoved_set_) {
            if (buddiesNotRemoved_ != null) {
                List<String> buddiesNotRemoved_ = new ArrayList();
                for (String tValVar_3_ : getBuddiesNotRemoved()) {
                    String listDestVar_3_ = tValVar_3_;
                    buddiesNotRemoved_.add(listDestVar_3_);
                }
                t_.setBuddiesNotRemoved(buddiesNotRemoved_);
            }
        }
    }

    public void fromOriginal(ClientRemoveBuddiesResponseMessage t) {
        // Each list is checked for null separately. For example, a message with ["a"] removed and
        // a null not-removed list gives buddiesRemoved_ = ["a"] and keeps the empty default for
        // the other.
        if (t.getBuddiesRemoved() != null) {
            buddiesRemoved_ = new ArrayList();
            for (String tValVar_3_ : t.getBuddiesRemoved()) {
                String listDestVar_3_ = tValVar_3_;
                buddiesRemoved_.add(listDestVar_3_);
            }
            buddiesRemoved_set_ = true;
        }
        if (t.getBuddiesNotRemoved() != null) {
            buddiesNotRemoved_ = new ArrayList();
            for (String tValVar_3_ : t.getBuddiesNotRemoved()) {
                String listDestVar_3_ = tValVar_3_;
                buddiesNotRemoved_.add(listDestVar_3_);
            }
            buddiesNotRemoved_set_ = true;
        }
    }

    /**
     * The cast throws ClassCastException if m is not a ClientRemoveBuddiesResponseMessage.
     */
    public static void codecWrite(MessageWriter writer, Message m) {
        ClientRemoveBuddiesResponseMessage o = (ClientRemoveBuddiesResponseMessage) m;
        EsRemoveBuddiesResponse o1 = new EsRemoveBuddiesResponse(o);
        writer.write(o1);
    }

    /**
     * Reads the struct first, fills the fields from it, then copies them into the new message.
     */
    public static ClientRemoveBuddiesResponseMessage codecRead(MessageReader reader) {
        ClientRemoveBuddiesResponseMessage o = new ClientRemoveBuddiesResponseMessage();
        EsRemoveBuddiesResponse o1 = new EsRemoveBuddiesResponse(reader.nextThrift(ThriftRemoveBuddiesResponse.class));
        o1.toOriginal(o);
        return o;
    }

    public List<String> getBuddiesRemoved() {
        return buddiesRemoved_;
    }

    /**
     * Stores the caller's list without copying it. Null marks the field set, but the conversions
     * then skip it.
     */
    public void setBuddiesRemoved(List<String> v) {
        buddiesRemoved_ = v;
        buddiesRemoved_set_ = true;
    }

    public List<String> getBuddiesNotRemoved() {
        return buddiesNotRemoved_;
    }

    public void setBuddiesNotRemoved(List<String> v) {
        buddiesNotRemoved_ = v;
        buddiesNotRemoved_set_ = true;
    }
}
