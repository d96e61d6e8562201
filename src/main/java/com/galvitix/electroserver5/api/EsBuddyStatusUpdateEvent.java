/*
 * Converts a buddy status update event, made of a user name, an action and an EsObject, between
 * the client event object, this class and its Thrift struct. The action is mapped between three
 * enum types by constant name, and the EsObject is flattened toward Thrift and rebuilt from it
 * through ThriftUtil. codecWrite goes from event to this class to the writer, and codecRead goes
 * from the reader's struct to this class to a new event. A field is carried across only when its
 * set flag is true and its value is non-null.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEvent;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientBuddyStatusUpdateEvent;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftBuddyStatusUpdateAction;
import com.galvitix.electroserver5.thrift.ThriftBuddyStatusUpdateEvent;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;

import org.apache.thrift.TBase;

public class EsBuddyStatusUpdateEvent
        extends EsEvent {

    /**
     * Only this constructor sets the message type; the other two constructors load fields from a
     * source.
     */
    public EsBuddyStatusUpdateEvent() {
        setMessageType(EsMessageType.BuddyStatusUpdatedEvent);
    }

    public EsBuddyStatusUpdateEvent(TBase t) {
        fromThrift(t);
    }

    public EsBuddyStatusUpdateEvent(ClientBuddyStatusUpdateEvent t) {
        fromOriginal(t);
    }

    @Override
    public ThriftBuddyStatusUpdateEvent toThrift() {
        ThriftBuddyStatusUpdateEvent t_ = new ThriftBuddyStatusUpdateEvent();
        if (userName_set_ && this.userName_ != null) {
            String userName_ = this.getUserName();
            t_.setUserName(userName_);
        }
        if (action_set_ && this.action_ != null) {
            // The mapping uses the constant's name, so each EsBuddyStatusUpdateAction needs a
            // Thrift constant with the same name; otherwise valueOf throws
            // IllegalArgumentException.
            ThriftBuddyStatusUpdateAction action_ = ThriftBuddyStatusUpdateAction.valueOf(this.getAction().name());
            t_.setAction(action_);
        }
        if (esObject_set_ && this.esObject_ != null) {
            // The object is flattened into Thrift form here, and fromThrift rebuilds it through
            // unflattenEsObject.
            ThriftFlattenedEsObject esObject_ = ThriftUtil.flattenEsObject(this.getEsObject()).toThrift();
            t_.setEsObject(esObject_);
        }
        return t_;
    }

    @Override
    public ThriftBuddyStatusUpdateEvent newThrift() {
        ThriftBuddyStatusUpdateEvent t_ = new ThriftBuddyStatusUpdateEvent();
        return t_;
    }

    @Override
    public void fromThrift(TBase t_) {
        ThriftBuddyStatusUpdateEvent t = (ThriftBuddyStatusUpdateEvent) t_;
        if (t.isSetUserName() && t.getUserName() != null) {
            this.userName_ = t.getUserName();
            this.userName_set_ = true;
        }
        if (t.isSetAction() && t.getAction() != null) {
            // This maps by name in the other direction, so both enums must share every constant
            // name used.
            this.action_ = EsBuddyStatusUpdateAction.valueOf(t.getAction().name());
            this.action_set_ = true;
        }
        if (t.isSetEsObject() && t.getEsObject() != null) {
            this.esObject_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getEsObject()));
            this.esObject_set_ = true;
        }
    }

    public void toOriginal(ClientBuddyStatusUpdateEvent t_) {
        if (userName_set_ && this.userName_ != null) {
            String userName_ = this.getUserName();
            t_.setUserName(userName_);
        }
        if (action_set_ && this.action_ != null) {
            // The event's nested enum is matched by the same name rule, with the same exception
            // when a name has no match.
            ClientBuddyStatusUpdateEvent.BuddyStatusUpdateAction action_ = ClientBuddyStatusUpdateEvent.BuddyStatusUpdateAction.valueOf(this.getAction().name());
            t_.setAction(action_);
        }
        if (esObject_set_ && this.esObject_ != null) {
            // The same EsObject instance is passed on, with no copy made, so the event and this
            // class share it.
            EsObject esObject_ = this.getEsObject();
            t_.setEsObject(esObject_);
        }
    }

    /**
     * All three fields are references, and each is flagged only when the event's value is
     * non-null, so a field missing from the event stays unset here.
     */
    public void fromOriginal(ClientBuddyStatusUpdateEvent t) {
        if (t.getUserName() != null) {
            userName_ = t.getUserName();
            userName_set_ = true;
        }
        if (t.getAction() != null) {
            action_ = EsBuddyStatusUpdateAction.valueOf(t.getAction().name());
            action_set_ = true;
        }
        if (t.getEsObject() != null) {
            esObject_ = t.getEsObject();
            esObject_set_ = true;
        }
    }

    public static void codecWrite(MessageWriter writer, Message m) {
        ClientBuddyStatusUpdateEvent message = (ClientBuddyStatusUpdateEvent) m;
        EsBuddyStatusUpdateEvent esEvent = new EsBuddyStatusUpdateEvent(message);
        writer.write(esEvent);
    }

    public static ClientBuddyStatusUpdateEvent codecRead(MessageReader reader) {
        ClientBuddyStatusUpdateEvent message = new ClientBuddyStatusUpdateEvent();
        // The reader must be at this event's struct, because nextThrift is asked for exactly that
        // class.
        EsBuddyStatusUpdateEvent esEvent = new EsBuddyStatusUpdateEvent(reader.nextThrift(ThriftBuddyStatusUpdateEvent.class));
        esEvent.toOriginal(message);
        return message;
    }
    /**
     * Every field starts null and unflagged, so a bare instance converts to an empty struct or
     * leaves the event unchanged.
     */
    private String userName_;
    private boolean userName_set_;
    private EsBuddyStatusUpdateAction action_;
    private boolean action_set_;
    private EsObject esObject_;
    private boolean esObject_set_;

    public String getUserName() {
        return userName_;
    }

    public void setUserName(String v) {
        userName_ = v;
        userName_set_ = true;
    }

    public EsBuddyStatusUpdateAction getAction() {
        return action_;
    }

    public void setAction(EsBuddyStatusUpdateAction v) {
        action_ = v;
        action_set_ = true;
    }

    public EsObject getEsObject() {
        return esObject_;
    }

    public void setEsObject(EsObject v) {
        esObject_ = v;
        esObject_set_ = true;
    }
}
