/*
 * Holds the sender's name, the text and an optional EsObject of a PrivateMessageEvent as API
 * fields 1 to 3, with the type fixed by the constructor; unlike the public message event it names
 * no room.
 */
package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * A private message delivered to its recipient, naming the sender.
 */
@ApiEvent(messageTypes = {MessageType.PrivateMessageEvent}, name = "PrivateMessageEvent")
public class ClientPrivateMessageEvent extends ClientEventMessage {
    @ApiField(fieldId = 1)
    private String userName;
    @ApiField(fieldId = 2)
    private String message;
    // Left null when setEsObject is never called.
    @ApiField(fieldId = 3)
    private EsObject esObject;

    // Each instance reports the PrivateMessageEvent type; there is no constructor that takes
    // another.
    public ClientPrivateMessageEvent() {
        super(MessageType.PrivateMessageEvent);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public EsObject getEsObject() {
        return esObject;
    }

    public void setEsObject(EsObject esObject) {
        this.esObject = esObject;
    }
}
