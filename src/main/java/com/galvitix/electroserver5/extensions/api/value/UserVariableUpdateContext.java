/*
 * Describes one change to a user variable, pairing the user with the variable's name, its new
 * value, the prior value if any and an action chosen when the object is built. The constructor
 * that is used decides both oldVariableExists and the action, and nothing changes them afterwards.
 */
package com.galvitix.electroserver5.extensions.api.value;

import com.galvitix.electroserver5.entities.User;
import com.galvitix.electroserver5.messages.client.event.ClientUserVariableUpdateEvent;

/**
 * Represents the context of user variable that was actioned on.
 *
 */
public class UserVariableUpdateContext {

    private User user;
    private String variableName;
    private EsObject variableValue;
    private EsObjectRO oldVariableValue;
    private boolean oldVariableExists;
    private ClientUserVariableUpdateEvent.UserVariableUpdateAction action;

    /**
     * Used when no earlier value existed, so the action is always VariableCreated and the old
     * value is null.
     */
    public UserVariableUpdateContext(User user, String variableName, EsObject variableValue) {
        this.user = user;
        this.variableName = variableName;
        this.variableValue = variableValue;
        this.oldVariableExists = false;
        this.oldVariableValue = null;
        this.action = ClientUserVariableUpdateEvent.UserVariableUpdateAction.VariableCreated;
    }

    public UserVariableUpdateContext(User user, String variableName, EsObject variableValue, EsObjectRO oldVariableValue) {
        this.user = user;
        this.variableName = variableName;
        this.variableValue = variableValue;
        this.oldVariableExists = true;
        this.oldVariableValue = oldVariableValue;
        // A null new value marks removal: passing null with an old value gives VariableDeleted,
        // while any non-null value gives VariableUpdated.
        if (variableValue == null) {
            this.action = ClientUserVariableUpdateEvent.UserVariableUpdateAction.VariableDeleted;
        } else {
            this.action = ClientUserVariableUpdateEvent.UserVariableUpdateAction.VariableUpdated;
        }
    }

    /**
     * Reads the name from the stored User, so a null user throws NullPointerException here.
     */
    public String getUserName() {
        return user.getUserName();
    }

    public String getVariableName() {
        return variableName;
    }

    public EsObject getVariableValue() {
        return variableValue;
    }

    /**
     * Replacing the value does not recompute the action chosen in the constructor.
     */
    public void setVariableValue(EsObject variableValue) {
        this.variableValue = variableValue;
    }

    public EsObjectRO getOldVariableValue() {
        return oldVariableValue;
    }

    public boolean isOldVariableExists() {
        return oldVariableExists;
    }

    public User getUser() {
        return user;
    }

    public ClientUserVariableUpdateEvent.UserVariableUpdateAction getAction() {
        return action;
    }
}
