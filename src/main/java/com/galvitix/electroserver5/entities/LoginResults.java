/*
 * Carries the outcome of a login as plain mutable fields: the user name, permission set id, a
 * read-only EsObject, user server and user variables, per-extension bound values, buddy list
 * entries and a flag to suppress buddy events. Getters return the stored references directly and
 * setters store the caller's objects by reference, so later changes to a passed map show through
 * the getters.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

import java.util.Collections;
import java.util.Map;

public class LoginResults extends AbstractLoginResults {

    private String userName;
    private String permissionSetId;
    private EsObjectRO esObject;
    /**
     * Unlike buddyListEntries, this map and the other maps start as null until a setter assigns
     * them.
     */
    private Map<String, EsObject> userServerVariables;
    private Map<String, EsObject> userVariables;
    /**
     * Outer map has extension name as the key. Inner map is the actual values that
     * are put in the user object by the extension.
     */
    private Map<String, Map<Object, Object>> extensionBoundVariables;
    /**
     * Defaults to Collections.emptyMap(), so reading it yields a map rather than null until
     * someone sets null. That default is immutable: putting into it throws
     * UnsupportedOperationException, so callers replace it through setBuddyListEntries instead.
     */
    private Map<String, EsObject> buddyListEntries = Collections.emptyMap();
    /**
     * Defaults to false, so buddy events are not suppressed unless a caller sets this.
     */
    private boolean suppressBuddyEvents;

    public LoginResults() {
    }

    public String getPermissionSetId() {
        return permissionSetId;
    }

    public void setPermissionSetId(String permissionSetId) {
        this.permissionSetId = permissionSetId;
    }

    public Map<String, EsObject> getUserServerVariables() {
        return userServerVariables;
    }

    public void setUserServerVariables(Map<String, EsObject> userServerVariables) {
        this.userServerVariables = userServerVariables;
    }

    public Map<String, EsObject> getUserVariables() {
        return userVariables;
    }

    public void setUserVariables(Map<String, EsObject> userVariables) {
        this.userVariables = userVariables;
    }

    public Map<String, Map<Object, Object>> getExtensionBoundVariables() {
        return extensionBoundVariables;
    }

    /**
     * The argument is stored as the outer map keyed by extension name. Its inner maps are not
     * copied either.
     */
    public void setExtensionBoundVariables(Map<String, Map<Object, Object>> importantVariables) {
        this.extensionBoundVariables = importantVariables;
    }

    public EsObjectRO getEsObject() {
        return esObject;
    }

    public void setEsObject(EsObjectRO esObject) {
        this.esObject = esObject;
    }

    public Map<String, EsObject> getBuddyListEntries() {
        return buddyListEntries;
    }

    public void setBuddyListEntries(Map<String, EsObject> buddyListEntries) {
        this.buddyListEntries = buddyListEntries;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isSuppressBuddyEvents() {
        return suppressBuddyEvents;
    }

    public void setSuppressBuddyEvents(boolean suppressBuddyEvents) {
        this.suppressBuddyEvents = suppressBuddyEvents;
    }
}
