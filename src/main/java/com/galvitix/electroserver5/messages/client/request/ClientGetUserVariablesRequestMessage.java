/*
 * A request that carries one user name and a set of variable names, tagged as API fields 1 and 2.
 * The set starts empty, so addVariableName works on a fresh message. setUserVariableNames replaces
 * the set outright, and later adds go into the set that was passed in.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

@ApiRequest(messageTypes = {MessageType.GetUserVariablesRequest}, name = "GetUserVariablesRequest")
public class ClientGetUserVariablesRequestMessage extends ClientRequestMessage {
    @ApiField(fieldId = 1)
    private String userName;
    @ApiField(fieldId = 2)
    private Set<String> userVariableNames = new HashSet();

    public ClientGetUserVariablesRequestMessage() {
        super(MessageType.GetUserVariablesRequest);
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    // Returns the stored set itself, not a copy, so changes made through it alter this message.
    public Collection<String> getUserVariableNames() {
        return this.userVariableNames;
    }

    // Adds to whichever set is current, including one supplied through setUserVariableNames.
    public void addVariableName(String name) {
        this.userVariableNames.add(name);
    }

    public void setUserVariableNames(Set<String> userVariableNames) {
        this.userVariableNames = userVariableNames;
    }

}
