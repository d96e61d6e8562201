/*
 * Response pairing a user name with a map of that user's variables, from name to EsObject, under
 * ApiField ids 1 and 2.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.HashMap;
import java.util.Map;

@ApiResponse(messageTypes = MessageType.GetUserVariablesResponse,name = "GetUserVariablesResponse")
public class ClientGetUserVariablesResponseMessage extends ClientResponseMessage {

    @ApiField(fieldId=1)
    private String userName;
    /**
     * Starts as an empty HashMap, so addVariable works on a fresh message.
     */
    @ApiField(fieldId=2)
    private Map<String,EsObject> userVariables = new HashMap<String,EsObject>();

    public ClientGetUserVariablesResponseMessage() {
        super(MessageType.GetUserVariablesResponse);
    }

    public Map<String, EsObject> getUserVariables() {
        return userVariables;
    }

    public void addVariable(String name, EsObject variable){
        // A second call with the same name replaces the earlier value; HashMap also accepts a null
        // name.
        userVariables.put(name, variable);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * addVariable afterwards writes into the map given here.
     */
    public void setUserVariables(Map<String, EsObject> userVariables) {
        this.userVariables = userVariables;
    }

}
