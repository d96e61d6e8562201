/*
 * A login request carrying a user name, password and shared secret, optional custom data in an
 * EsObjectRO, and a map of user variables. It also holds the protocol, a hash id, the client
 * version and type, and a remote address as raw bytes. The no-argument constructor fixes the type
 * to LoginRequest, while the other accepts any MessageType, so these same fields can be sent under
 * a different type. Of the ten fields, only the remote address is tagged Private visibility.
 * toString reports only the message number and the user name.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.Map;

@ApiRequest(messageTypes = {MessageType.LoginRequest}, name = "LoginRequest")
public class ClientLoginRequestMessage extends ClientRequestMessage {
    @ApiField(fieldId = 1)
    private String userName;
    @ApiField(fieldId = 2)
    private String password;
    @ApiField(fieldId = 3)
    private String sharedSecret;
    // Typed as the read-only EsObjectRO, and setEsObject stores whatever reference it is given.
    @ApiField(fieldId = 4)
    private EsObjectRO esObject;
    // No initializer, so the map is null until setUserVariables is called, and the map passed in
    // is stored as it is.
    @ApiField(fieldId = 5)
    private Map<String, EsObject> userVariables;
    @ApiField(fieldId = 6)
    private Protocol protocol;
    // A plain int with no initializer, so it reads 0 until setHashId is called.
    @ApiField(fieldId = 7)
    private int hashId;
    @ApiField(fieldId = 8)
    private String clientVersion;
    @ApiField(fieldId = 9)
    private String clientType;
    // Tagged Private for the API layer. The bytes are stored as given, with no length or format
    // check here.
    @ApiField(fieldId = 10, visibility = ApiField.ApiFieldVisibility.Private)
    private byte[] remoteAddress;

    // Lets the caller pick the message type; the fields and their ids stay the same whatever type
    // is passed.
    public ClientLoginRequestMessage(MessageType type) {
        super(type);
    }

    public ClientLoginRequestMessage() {
        super(MessageType.LoginRequest);
    }


    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        // For message number 3 and user guest this gives "LoginMessage -id:3 -user:guest". An
        // unset name prints as null through string concatenation.
        return "LoginMessage -id:" + getMessageNumber() + " -user:" + getUserName();
    }

    public String getSharedSecret() {
        return this.sharedSecret;
    }

    public void setSharedSecret(String sharedSecret) {
        this.sharedSecret = sharedSecret;
    }

    public Map<String, EsObject> getUserVariables() {
        return this.userVariables;
    }

    public void setUserVariables(Map<String, EsObject> userVariablePairs) {
        this.userVariables = userVariablePairs;
    }

    public Protocol getProtocol() {
        return this.protocol;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public int getHashId() {
        return this.hashId;
    }

    public void setHashId(int hashId) {
        this.hashId = hashId;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getClientType() {
        return this.clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public EsObjectRO getEsObject() {
        return this.esObject;
    }

    public void setEsObject(EsObjectRO esObject) {
        this.esObject = esObject;
    }

    // Returns the stored array itself, so writing into it changes this message's address.
    public byte[] getRemoteAddress() {
        return this.remoteAddress;
    }

    public void setRemoteAddress(byte[] remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

}
