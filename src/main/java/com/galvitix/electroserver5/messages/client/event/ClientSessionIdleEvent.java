/*
 * An event with no fields; its only content is the SessionIdleEvent message type, which the
 * constructor sets.
 */
package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiEvent(
		messageTypes = MessageType.SessionIdleEvent,
		name = "SessionIdleEvent"
)
public class ClientSessionIdleEvent extends ClientEventMessage {

	public ClientSessionIdleEvent() {
		super(MessageType.SessionIdleEvent);
	}
	
}
