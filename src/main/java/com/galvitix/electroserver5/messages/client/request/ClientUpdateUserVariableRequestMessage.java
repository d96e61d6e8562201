/*
 * Request naming one user variable and its EsObject value, with the message type fixed to
 * UpdateUserVariableRequest in the constructor. createUserVariable turns the current name and
 * value into a UserVariable.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.entities.UserVariable;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiRequest(
    messageTypes={MessageType.UpdateUserVariableRequest},
    name="UpdateUserVariableRequest")
public class ClientUpdateUserVariableRequestMessage extends ClientRequestMessage {
    @ApiField(fieldId=1)
    private String name;
    @ApiField(fieldId=2)
    private EsObject value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EsObject getValue() {
        return value;
    }

    public void setValue(EsObject value) {
        this.value = value;
    }

    // Builds a new UserVariable on each call from whatever name and value are held at that moment,
    // including null if either was never set.
    public UserVariable createUserVariable(){
        return new UserVariable(getName(), getValue());
    }

    public ClientUpdateUserVariableRequestMessage() {
        super(MessageType.UpdateUserVariableRequest);
    }

}
