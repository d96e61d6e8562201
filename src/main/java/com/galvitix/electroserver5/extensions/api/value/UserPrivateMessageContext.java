/*
 * Carries one private message from a user: the sender name, the text, a read-only EsObject payload
 * and the recipient names. All of these are fixed at construction except the text.
 */
package com.galvitix.electroserver5.extensions.api.value;

/**
 * Represents the context in which a client private message is sent to Extension
 * API.
 *
 */
public class UserPrivateMessageContext {

    private String userName;
    private String message;
    private EsObjectRO esObject;
    private String[] toUserNames;

    /**
     * Stores the recipient array by reference, so later changes to that array show through
     * getToUserNames.
     */
    public UserPrivateMessageContext(String userName, String message, EsObjectRO esObject, String[] toUserNames) {
        this.userName = userName;
        this.message = message;
        this.esObject = esObject;
        this.toUserNames = toUserNames;
    }

    public String getUserName() {
        return userName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public EsObjectRO getEsObject() {
        return esObject;
    }

    public String[] getToUserNames() {
        return toUserNames;
    }
}
