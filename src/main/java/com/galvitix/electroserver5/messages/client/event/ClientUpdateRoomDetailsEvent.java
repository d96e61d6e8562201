package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Each detail pairs a value with an updated flag. The flags start false, and setting a value never
 * sets its flag.
 */
@ApiEvent(
		messageTypes = {MessageType.UpdateRoomDetailsEvent},
		name = "UpdateRoomDetailsEvent"
)
public class ClientUpdateRoomDetailsEvent extends ClientEventMessage {

	@ApiField(fieldId = 1)
	private int zoneId;
	
	@ApiField(fieldId = 2)
	private int roomId;
	
	@ApiField(fieldId = 3)
	private boolean capacityUpdated=false;
	
	// Stays 0 unless set, so capacityUpdated is what tells a real 0 from an unset one.
	@ApiField(fieldId = 4)
	private int capacity;
	
	@ApiField(fieldId = 5)
	private boolean roomDescriptionUpdated=false;
	
	// Stays null until set, like roomName.
	@ApiField(fieldId = 6)
	private String roomDescription;
	
	@ApiField(fieldId = 7)
	private boolean roomNameUpdated=false;
	
	@ApiField(fieldId = 8)
	private String roomName;
	
	// Here the value (9) comes before its flag (10). In the hidden pair the flag (11) comes before
	// the value (12). Go by the ids, not the declaration order.
	@ApiField(fieldId = 9)
	private boolean hasPassword = false;
	
	@ApiField(fieldId = 10)
	private boolean hasPasswordUpdated = false;
	
	@ApiField(fieldId = 11)
	private boolean hiddenUpdated = false;
	
	@ApiField(fieldId = 12)
	private boolean hidden = false;
	
	// Only the message type is fixed here. zoneId, roomId and capacity start at 0.
	public ClientUpdateRoomDetailsEvent() {
		super(MessageType.UpdateRoomDetailsEvent);
	}

	/**
	 * @return the capacity
	 */
	public int getCapacity() {
		return capacity;
	}

	/**
	 * @param capacity the capacity to set
	 */
	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	/**
	 * @return the capacityUpdated
	 */
	public boolean isCapacityUpdated() {
		return capacityUpdated;
	}

	/**
	 * @param capacityUpdated the capacityUpdated to set
	 */
	public void setCapacityUpdated(boolean capacityUpdated) {
		this.capacityUpdated = capacityUpdated;
	}

	/**
	 * @return the roomDescriptionUpdated
	 */
	public boolean isRoomDescriptionUpdated() {
		return roomDescriptionUpdated;
	}

	/**
	 * @param roomDescriptionUpdated the roomDescriptionUpdated to set
	 */
	public void setRoomDescriptionUpdated(boolean roomDescriptionUpdated) {
		this.roomDescriptionUpdated = roomDescriptionUpdated;
	}

	/**
	 * @return the roomDescription
	 */
	public String getRoomDescription() {
		return roomDescription;
	}

	/**
	 * @param roomDescription the roomDescription to set
	 */
	public void setRoomDescription(String roomDescription) {
		this.roomDescription = roomDescription;
	}

	/**
	 * @return the roomId
	 */
	public int getRoomId() {
		return roomId;
	}

	/**
	 * @param roomId the roomId to set
	 */
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	/**
	 * @return the roomName
	 */
	public String getRoomName() {
		return roomName;
	}

	/**
	 * @param roomName the roomName to set
	 */
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	/**
	 * @return the roomNameUpdated
	 */
	public boolean isRoomNameUpdated() {
		return roomNameUpdated;
	}

	/**
	 * @param roomNameUpdated the roomNameUpdated to set
	 */
	public void setRoomNameUpdated(boolean roomNameUpdated) {
		this.roomNameUpdated = roomNameUpdated;
	}

	/**
	 * @return the zoneId
	 */
	public int getZoneId() {
		return zoneId;
	}

	/**
	 * @param zoneId the zoneId to set
	 */
	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	/**
	 * @return the hidden
	 */
	public boolean isHidden() {
		return hidden;
	}

	/**
	 * @param hidden the hidden to set
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * @return the hiddenUpdated
	 */
	public boolean isHiddenUpdated() {
		return hiddenUpdated;
	}

	/**
	 * @param hiddenUpdated the hiddenUpdated to set
	 */
	public void setHiddenUpdated(boolean hiddenUpdated) {
		this.hiddenUpdated = hiddenUpdated;
	}

	/**
	 * @return the hasPassword
	 */
	public boolean isHasPassword() {
		return hasPassword;
	}

	/**
	 * @param hasPassword the hasPassword to set
	 */
	public void setHasPassword(boolean hasPassword) {
		this.hasPassword = hasPassword;
	}

	/**
	 * @return the hasPasswordUpdated
	 */
	public boolean isHasPasswordUpdated() {
		return hasPasswordUpdated;
	}

	/**
	 * @param hasPasswordUpdated the hasPasswordUpdated to set
	 */
	public void setHasPasswordUpdated(boolean hasPasswordUpdated) {
		this.hasPasswordUpdated = hasPasswordUpdated;
	}
}
