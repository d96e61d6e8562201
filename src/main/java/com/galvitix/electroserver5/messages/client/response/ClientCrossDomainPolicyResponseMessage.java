/*
 * Response carrying a port, a customFileEnabled flag and customFileContents text, with the message
 * type fixed to CrossDomainResponse; validate rejects a port that is not positive.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiResponse(messageTypes=MessageType.CrossDomainResponse, name="CrossDomainPolicyResponse")
public class ClientCrossDomainPolicyResponseMessage extends ClientResponseMessage {

    @ApiField(fieldId=1)
    private boolean customFileEnabled;
    @ApiField(fieldId=2)
    private String customFileContents;
    @ApiField(fieldId=3)
    private int port;
    
    public ClientCrossDomainPolicyResponseMessage() {
        super(MessageType.CrossDomainResponse);
        // Sets the flag to false explicitly, matching the field's default, so a new message starts
        // without a custom file.
        setCustomFileEnabled(false);
    }

    @Override
    public void validate(){
        // Zero counts as invalid too: port 0 or -1 throws, port 1 passes. Since port starts at 0,
        // validate fails until setPort is given a positive value.
        if (port<=0){
            throw new RuntimeException("Invalid port!");
        }
    }
    
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String toString() {
        // Only the port is shown; the custom file fields are left out.
        return "CrossDomain - port: "+port;
    }

    public boolean isCustomFileEnabled() {
        return customFileEnabled;
    }

    public void setCustomFileEnabled(boolean customFileEnabled) {
        this.customFileEnabled = customFileEnabled;
    }

    public String getCustomFileContents() {
        return customFileContents;
    }

    public void setCustomFileContents(String customFileContents) {
        this.customFileContents = customFileContents;
    }

}
