/*
 * Event with no payload fields of its own. Its IdleTimeoutWarningEvent message type is the whole
 * content sent.
 */
package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiEvent(messageTypes=MessageType.IdleTimeoutWarningEvent, name="IdleTimeoutWarningEvent")
public class ClientIdleTimeoutWarningEvent extends ClientEventMessage {

    public ClientIdleTimeoutWarningEvent() {
        super(MessageType.IdleTimeoutWarningEvent);
    }

   

    
}
