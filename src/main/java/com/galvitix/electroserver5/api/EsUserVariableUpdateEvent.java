/*
 * Represents the event raised when one user's variable changes, carrying the user name, the
 * variable and the kind of change. It converts that event between the client message
 * ClientUserVariableUpdateEvent, this class and the Thrift struct ThriftUserVariableUpdateEvent.
 * codecWrite builds this class from an outgoing message via fromOriginal and hands it to the
 * MessageWriter. codecRead reads the Thrift struct, loads it through fromThrift, and then copies
 * it onto a new message through toOriginal. The single variable is delegated to EsUserVariable in
 * every direction, and the action enums are matched by constant name.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEvent;
import com.galvitix.electroserver5.entities.UserVariable;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientUserVariableUpdateEvent;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftUserVariable;
import com.galvitix.electroserver5.thrift.ThriftUserVariableUpdateAction;
import com.galvitix.electroserver5.thrift.ThriftUserVariableUpdateEvent;

import org.apache.thrift.TBase;

/**
* This event is sent when a user's variable changes.
*/
public class EsUserVariableUpdateEvent extends EsEvent {
    /**
     * All three flags start false, so a fresh event converts to a struct with no fields set.
     */
    private String userName_; private boolean userName_set_; private EsUserVariable variable_; private boolean variable_set_; private EsUserVariableUpdateAction action_; private boolean action_set_;
    public EsUserVariableUpdateEvent() {
        super();
        setMessageType(EsMessageType.UserVariableUpdateEvent);
    }
    /**
     * Fills fields from t only; the message type is set only in the no-arg constructor.
     */
    public EsUserVariableUpdateEvent(TBase t) {
        fromThrift(t);
    }
    public EsUserVariableUpdateEvent(ClientUserVariableUpdateEvent t) {
        fromOriginal(t);
    }
    @Override
    public ThriftUserVariableUpdateEvent toThrift() {
        ThriftUserVariableUpdateEvent t_ = new ThriftUserVariableUpdateEvent();
        // property: this.userName_
        if (userName_set_ && this.userName_!=null) {
            String userName_ = getUserName();
            t_.setUserName(userName_);
        }
        // property: this.variable_
        if (variable_set_ && this.variable_!=null) {
            // Delegates to EsUserVariable.toThrift, so the variable's own flags decide whether its
            // name and value appear in the nested struct.
            ThriftUserVariable variable_ = getVariable().toThrift();
            t_.setVariable(variable_);
        }
        // property: this.action_
        if (action_set_ && this.action_!=null) {
            // Mapping by name throws IllegalArgumentException when ThriftUserVariableUpdateAction
            // lacks a constant matching the EsUserVariableUpdateAction name.
            ThriftUserVariableUpdateAction action_ = ThriftUserVariableUpdateAction.valueOf(getAction().name());
            t_.setAction(action_);
        }
        return t_;
    }
    @Override
    public ThriftUserVariableUpdateEvent newThrift() {
        ThriftUserVariableUpdateEvent t_ = new ThriftUserVariableUpdateEvent();
        return t_;
    }
    @Override
    public void fromThrift(TBase t_) {
        ThriftUserVariableUpdateEvent t = (ThriftUserVariableUpdateEvent)t_;
        // property: t.userName
        if (t.isSetUserName() && t.getUserName()!=null) {
            this.userName_ = t.getUserName();
            this.userName_set_ = true;
        }
        // property: t.variable
        if (t.isSetVariable() && t.getVariable()!=null) {
            // Wraps the nested struct in a new EsUserVariable, whose TBase constructor runs its
            // fromThrift.
            this.variable_ = new EsUserVariable(t.getVariable());
            this.variable_set_ = true;
        }
        // property: t.action
        if (t.isSetAction() && t.getAction()!=null) {
            this.action_ = EsUserVariableUpdateAction.valueOf((t.getAction()).name());
            this.action_set_ = true;
        }
    }
    public void toOriginal(ClientUserVariableUpdateEvent t_) {
        // property: this.userName_
        if (userName_set_ && this.userName_!=null) {
            String userName_ = getUserName();
            t_.setUserName(userName_);
        }
        // property: this.variable_
        if (variable_set_ && this.variable_!=null) {
            // The wrapper's toOriginal fills a fresh UserVariable, so the message receives a new
            // entity holding only the flagged, non-null name and value.
            UserVariable variable_ = new UserVariable();
            getVariable().toOriginal(variable_);
            t_.setVariable(variable_);
        }
        // property: this.action_
        if (action_set_ && this.action_!=null) {
            ClientUserVariableUpdateEvent.UserVariableUpdateAction action_ = ClientUserVariableUpdateEvent.UserVariableUpdateAction.valueOf(getAction().name());
            t_.setAction(action_);
        }
    }
    public void fromOriginal(ClientUserVariableUpdateEvent t) {
        // property: t.userName
        if (t.getUserName() != null) {
            this.userName_ = t.getUserName();
            this.userName_set_ = true;
        }
        // property: t.variable
        if (t.getVariable() != null) {
            // Wraps the entity through the UserVariable constructor; the EsObject value inside is
            // shared by reference, not copied.
            this.variable_ = new EsUserVariable(t.getVariable());
            this.variable_set_ = true;
        }
        // property: t.action
        if (t.getAction() != null) {
            this.action_ = EsUserVariableUpdateAction.valueOf((t.getAction()).name());
            this.action_set_ = true;
        }
    }
    public static void codecWrite(MessageWriter writer, Message m) {
        // Throws ClassCastException if m is any other message type.
        ClientUserVariableUpdateEvent o = (ClientUserVariableUpdateEvent)m;
        com.galvitix.electroserver5.api.EsUserVariableUpdateEvent o1 = new com.galvitix.electroserver5.api.EsUserVariableUpdateEvent(o);
        writer.write(o1);
    }
    public static ClientUserVariableUpdateEvent codecRead(MessageReader reader) {
        ClientUserVariableUpdateEvent o = new ClientUserVariableUpdateEvent();
        // fromThrift runs inside the constructor, so o1 is complete before toOriginal copies it; a
        // field missing from the stream stays unset on o.
        com.galvitix.electroserver5.api.EsUserVariableUpdateEvent o1 = new com.galvitix.electroserver5.api.EsUserVariableUpdateEvent(reader.<ThriftUserVariableUpdateEvent>nextThrift(ThriftUserVariableUpdateEvent.class));
        o1.toOriginal(o);
        return o;
    }
        /**
     * The name of the user involved.
     */
    public String getUserName() {
        return this.userName_;
    }
    /**
     * The name of the user involved.
     */
    public void setUserName(String v) {
        this.userName_ = v;
        this.userName_set_ = true;
    }
        /**
     * The variable involved in the update.
     */
    public EsUserVariable getVariable() {
        return this.variable_;
    }
    /**
     * The variable involved in the update.
     */
    public void setVariable(EsUserVariable v) {
        // Stores the wrapper itself, so later changes to v show up in the next conversion.
        this.variable_ = v;
        this.variable_set_ = true;
    }
        /**
     * The type of update that occured.
     */
    public EsUserVariableUpdateAction getAction() {
        return this.action_;
    }
    /**
     * The type of update that occured.
     */
    public void setAction(EsUserVariableUpdateAction v) {
        this.action_ = v;
        this.action_set_ = true;
    }
}
