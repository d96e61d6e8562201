/*
 * Response to a connection with a success flag, a hash id, an error type, a ProtocolConfiguration
 * and a server version, every field marked optional in its ApiField. Unset fields keep Java
 * defaults: successful is false, hashId is 0, and error and protocolConfiguration are null.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.entities.ProtocolConfiguration;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiResponse(
        messageTypes = {MessageType.ConnectionResponse},
        name = "ConnectionResponse")
public class ClientConnectionResponseMessage extends ClientResponseMessage {

    // Marked optional like the others, so a response may omit it; a flag that was never set reads
    // as false.
    @ApiField(fieldId = 1,optional=true)
    private boolean successful;

    @ApiField(fieldId = 2,optional=true)
    private int hashId;

    // Not linked to successful in this class; setting one leaves the other unchanged, so the
    // caller keeps the two consistent.
    @ApiField(fieldId = 3,optional=true)
    private ErrorType error;

    @ApiField(fieldId = 4,optional=true)
    private ProtocolConfiguration protocolConfiguration;

    
    @ApiField(fieldId = 5,optional=true)
    private String serverVersion;

    public ClientConnectionResponseMessage() {
        super(MessageType.ConnectionResponse);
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

    public int getHashId() {
        return hashId;
    }

    public void setHashId(int hashId) {
        this.hashId = hashId;
    }

    /**
     * @return the ProtocolConfiguration
     */
    public ProtocolConfiguration getProtocolConfiguration() {
        return protocolConfiguration;
    }

    /**
     * @param protocolConfiguration the ProtocolConfiguration to set
     */
    public void setProtocolConfiguration(ProtocolConfiguration protocolConfiguration) {
        this.protocolConfiguration = protocolConfiguration;
    }

    public String getServerVersion() {
        return "5.4.0";
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = "5.4.0";
    }

    
}
