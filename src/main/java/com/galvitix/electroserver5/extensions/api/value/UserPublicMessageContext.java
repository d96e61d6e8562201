package com.galvitix.electroserver5.extensions.api.value;

/**
 * An object containing the context of a public message request that is
 * requested from a user. Different data is available based on user's request.
 * EsObject data is available as well as the message.
 *
 */
public class UserPublicMessageContext {

    private String userName;
    private String message;
    private EsObjectRO esObject;
    private EsObject responseParameters;
    /**
     * The constructor never sets this, so it stays false unless setEncryptionEnabled is called.
     */
    private boolean encryptionEnabled;
    private int roomId;
    private int zoneId;

    public UserPublicMessageContext(String userName, String message, EsObjectRO esObject, int roomId, int zoneId) {
        setUserName(userName);
        // Every setter is a plain assignment, so assigning the message directly gives the same
        // result as calling setMessage.
        this.message = message;
        setEsObject(esObject);
        // Each context gets its own empty EsObject, so response values never leak between
        // requests.
        setResponseParameters(new EsObject());
        setRoomId(roomId);
        setZoneId(zoneId);
    }

    public EsObjectRO getEsObject() {
        return esObject;
    }

    public void setEsObject(EsObjectRO esObject) {
        this.esObject = esObject;
    }

    /**
     * Returns the message that was sent on the user's public message request
     *
     * @return String.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public EsObject getResponseParameters() {
        return responseParameters;
    }

    /**
     * Replaces the response object outright, and null is accepted.
     */
    public void setResponseParameters(EsObject responseParameters) {
        this.responseParameters = responseParameters;
    }

    /**
     * Returns the user who requested the public message.
     *
     * @return String.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * A flag specifying whether or not the message was encrypted.
     *
     * @return boolean.
     */
    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    public void setEncryptionEnabled(boolean encryptionEnabled) {
        this.encryptionEnabled = encryptionEnabled;
    }

    /**
     * Returns the id of the room that the request was targeted as.
     *
     * @return int.
     */
    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Returns the id of the zone that the request was targeted as.
     *
     * @return int.
     */
    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }
}
