/*
 * Event telling the client that message encryption was switched on or off. The no-argument
 * constructor leaves encryptionOn false; the other constructor sets it directly.
 */
package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiEvent(messageTypes=MessageType.EncryptionStateChange, name="EncryptionStateChangeEvent")
public class ClientEncryptionStateChangeEvent extends ClientEventMessage {

    @ApiField(fieldId = 1)
    private boolean encryptionOn;
    
    public ClientEncryptionStateChangeEvent() {
        super(MessageType.EncryptionStateChange);
    }

    public ClientEncryptionStateChangeEvent(boolean encryptionOn) {
        super(MessageType.EncryptionStateChange);
        this.encryptionOn = encryptionOn;
    }

    public boolean isEncryptionOn() {
        return encryptionOn;
    }

    public void setEncryptionOn(boolean encryptionOn) {
        this.encryptionOn = encryptionOn;
    }
    
    
}
