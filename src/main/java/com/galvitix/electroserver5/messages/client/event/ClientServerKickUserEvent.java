/*
 * Reports that the server removed the user, carrying an ErrorType reason and a read-only EsObject
 * with extra data; the no-argument constructor fixes the message type and the setters fill both
 * fields afterwards.
 */
package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiEvent(
		messageTypes = MessageType.ServerKickUserEvent,
		name = "ServerKickUserEvent"
)
public class ClientServerKickUserEvent extends ClientEventMessage {

	@ApiField(fieldId = 1)
	private ErrorType error;
	
	/**
	 * Typed as EsObjectRO, so holders of this event get the read-only view rather than a mutable
	 * EsObject.
	 */
	@ApiField(fieldId = 2)
	private EsObjectRO esObject;
	
	public ClientServerKickUserEvent() {
		super(MessageType.ServerKickUserEvent);
	}

	/**
	 * @return the error
	 */
	public ErrorType getError() {
		return error;
	}

	/**
	 * @param error the error to set
	 */
	public void setError(ErrorType error) {
		this.error = error;
	}

	/**
	 * @return the esObject
	 */
	public EsObjectRO getEsObject() {
		return esObject;
	}

	/**
	 * @param esObject the esObject to set
	 */
	public void setEsObject(EsObjectRO esObject) {
		this.esObject = esObject;
	}
	
	
	
}
