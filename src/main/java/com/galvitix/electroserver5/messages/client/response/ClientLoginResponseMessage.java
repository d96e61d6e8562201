/*
 * Holds the server's answer to a login request as plain fields, each tagged with a numeric id
 * through ApiField so that code reading the annotations can map them by id. The constructor fixes
 * the message type to LoginResponse, and every other value arrives through setters. Ids 1 to 4 and
 * 6 and 7 are used; no field in this class carries id 5.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.Collections;
import java.util.Map;

@ApiResponse(messageTypes = {MessageType.LoginResponse}, name = "LoginResponse")
public class ClientLoginResponseMessage extends ClientResponseMessage {

    @ApiField(fieldId = 1)
    private boolean successful;

    @ApiField(fieldId = 2)
    private ErrorType error;

    @ApiField(fieldId = 3)
    private EsObjectRO esObject;

    @ApiField(fieldId = 4)
    private String userName;

    // Starts as the shared immutable empty map, so reads get no null until a setter stores one;
    // calling put on this default throws UnsupportedOperationException, so fill it by passing a
    // new map to setUserVariables.
    @ApiField(fieldId = 6)
    private Map<String, EsObjectRO> userVariables = Collections.emptyMap();

    // Same immutable empty default as userVariables: replace it through setBuddyListEntries rather
    // than adding to it.
    @ApiField(fieldId = 7)
    private Map<String, EsObjectRO> buddyListEntries = Collections.emptyMap();

    public ClientLoginResponseMessage() {
        super(MessageType.LoginResponse);
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public ErrorType getError() {
        return error;
    }

    public void setError(ErrorType error) {
        this.error = error;
    }

    public EsObjectRO getEsObject() {
        return esObject;
    }

    public void setEsObject(EsObjectRO esObject) {
        this.esObject = esObject;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Map<String, EsObjectRO> getUserVariables() {
        return userVariables;
    }

    // Stores the caller's map reference as is, so later changes the caller makes to that map show
    // through this message.
    public void setUserVariables(Map<String, EsObjectRO> userVariables) {
        this.userVariables = userVariables;
    }

    public Map<String, EsObjectRO> getBuddyListEntries() {
        return buddyListEntries;
    }

    public void setBuddyListEntries(Map<String, EsObjectRO> buddyListEntries) {
        this.buddyListEntries = buddyListEntries;
    }
}
