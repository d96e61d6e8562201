/*
 * Carries a single user-variable change (the user name, the EsUserVariable involved and the
 * EsUserVariableUpdateAction) and converts it to and from ThriftUserVariableUpdateEvent. Fields
 * have private set flags; toThrift copies only flagged non-null fields, and fromThrift reads only
 * fields the struct marks set and non-null. The variable is delegated to EsUserVariable's own
 * conversion, and the action is mapped by constant name between the two enums.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEvent;
import com.galvitix.electroserver5.thrift.ThriftUserVariable;
import com.galvitix.electroserver5.thrift.ThriftUserVariableUpdateAction;
import com.galvitix.electroserver5.thrift.ThriftUserVariableUpdateEvent;

import org.apache.thrift.TBase;

/**
 * Represents a user variable update action broadcast.
 */
public class EsUserVariableUpdateEvent extends EsEvent {

    private String userName_;
    private boolean userName_set_;
    private EsUserVariable variable_;
    private boolean variable_set_;
    private EsUserVariableUpdateAction action_;
    private boolean action_set_;

    public EsUserVariableUpdateEvent() {
        this.setMessageType(EsMessageType.UserVariableUpdateEvent);
    }

    public EsUserVariableUpdateEvent(TBase t) {
       fromThrift(t);
    }

    @Override
    public ThriftUserVariableUpdateEvent toThrift() {
        ThriftUserVariableUpdateEvent t_ = new ThriftUserVariableUpdateEvent();
        if (userName_set_ && userName_ != null) {
            String userName_ = getUserName();
            t_.setUserName(userName_);
        } if (variable_set_ && variable_ != null) {
            // Delegates to EsUserVariable.toThrift, so the variable's name and value are included
            // only if they were set on that object.
            ThriftUserVariable variable_ = getVariable().toThrift();
            t_.setVariable(variable_);
        } if (action_set_ && action_ != null) {
            // Name-based mapping: an EsUserVariableUpdateAction constant without a same-named
            // ThriftUserVariableUpdateAction constant makes valueOf throw
            // IllegalArgumentException.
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
        if (t.isSetUserName() && t.getUserName() != null) {
            userName_ = t.getUserName();
            userName_set_ = true;
        }
        if (t.isSetVariable() && t.getVariable() != null) {
            // Builds a new EsUserVariable from the nested struct rather than updating the existing
            // one, so a previously stored variable is replaced whole.
            variable_ = new EsUserVariable(t.getVariable());
            variable_set_ = true;
        }
        if (t.isSetAction() && t.getAction() != null) {
            action_ = EsUserVariableUpdateAction.valueOf(t.getAction().name());
            action_set_ = true;
        }
    }

    /**
     * The name of the user.
     */
    public String getUserName() {
        return userName_;
    }
    public void setUserName(String v) {
        userName_ = v;
        userName_set_ = true;
    }

    /**
     * The user variable that was updated.
     */
    public EsUserVariable getVariable() {
        return variable_;
    }
    /**
     * Stores the reference as given; a null raises the flag but toThrift then omits the variable.
     */
    public void setVariable(EsUserVariable v) {
        variable_ = v;
        variable_set_ = true;
    }

    /**
     * The action that was performed on the variable.
     */
    public EsUserVariableUpdateAction getAction() {
        return action_;
    }
    public void setAction(EsUserVariableUpdateAction v) {
        action_ = v;
        action_set_ = true;
    }

}
