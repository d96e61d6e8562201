package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * This message is sent when the connection to the server has been closed.
 */
@ApiEvent(
		messageTypes = {MessageType.ConnectionClosedEvent}
)
public class ConnectionClosedEvent extends ClientEventMessage {
    /**
     * The id of the connection that has closed.
     */
	@ApiField(fieldId=1)
	private int connectionId;
	
	// Only the message type is set here. connectionId stays 0 until setConnectionId is called, so
	// 0 cannot be told apart from unset.
	public ConnectionClosedEvent() {
		super(MessageType.ConnectionClosedEvent);
	}

    /**
     * @return The id of the connection that has closed.
     */
	public int getConnectionId() {
		return connectionId;
	}

	public void setConnectionId(int connectionId) {
		this.connectionId = connectionId;
	}
}
