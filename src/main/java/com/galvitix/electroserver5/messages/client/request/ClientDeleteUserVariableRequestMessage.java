/*
 * Holds a delete-user-variable request with a variable name, tagged as API field 1, and an
 * EsObject value that has no ApiField annotation. createUserVariable builds a UserVariable from
 * the current name and value, so it reflects whatever the setters last stored, null included.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.entities.UserVariable;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(messageTypes = MessageType.DeleteUserVariableRequest, name="DeleteUserVariableRequest")
public class ClientDeleteUserVariableRequestMessage extends ClientRequestMessage {

    @ApiField(fieldId = 1)
    private String name;
    
    /**
     * Has no field id, unlike name, and stays null until setValue is called.
     */
    private EsObject value;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    public EsObject getValue() {
        return value;
    }
    
    public void setValue(EsObject value) {
        this.value = value;
    }
    
    public UserVariable createUserVariable() {
        return new UserVariable(getName(), getValue());
    }
    
    public ClientDeleteUserVariableRequestMessage() {
        super(MessageType.DeleteUserVariableRequest);
    }

}
