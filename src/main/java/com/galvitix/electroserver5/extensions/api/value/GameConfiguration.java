/*
 * Mutable holder for a game's setup: read-only initial details, a RoomConfiguration, and five
 * flags choosing which kinds of update the game receives. It has only field accessors and no
 * validation, so every value is exactly what the last setter stored.
 */
package com.galvitix.electroserver5.extensions.api.value;

public class GameConfiguration {

	/**
	 * Null until set; the setter keeps the given reference, not a copy.
	 */
	private EsObjectRO initialGameDetails;
	/**
	 * Null until set; stored and returned by reference, so edits to the RoomConfiguration after
	 * setting show through here.
	 */
	private RoomConfiguration roomConfiguration;
	/**
	 * All five receive flags start false, so each stays off until its setter turns it on.
	 */
	private boolean receivingRoomListUpdates = false;
	private boolean receivingUserListUpdates = false;
	private boolean receivingRoomVariableUpdates = false;
	private boolean receivingUserVariableUpdates = false;
	private boolean receivingVideoEvents = false;

	public boolean isReceivingRoomListUpdates() {
		return receivingRoomListUpdates;
	}

	public void setReceivingRoomListUpdates(boolean receivingRoomListUpdates) {
		this.receivingRoomListUpdates = receivingRoomListUpdates;
	}

	public boolean isReceivingUserListUpdates() {
		return receivingUserListUpdates;
	}

	public void setReceivingUserListUpdates(boolean receivingUserListUpdates) {
		this.receivingUserListUpdates = receivingUserListUpdates;
	}

	public boolean isReceivingRoomVariableUpdates() {
		return receivingRoomVariableUpdates;
	}

	public void setReceivingRoomVariableUpdates(boolean receivingRoomVariableUpdates) {
		this.receivingRoomVariableUpdates = receivingRoomVariableUpdates;
	}

	public boolean isReceivingUserVariableUpdates() {
		return receivingUserVariableUpdates;
	}

	public void setReceivingUserVariableUpdates(boolean receivingUserVariableUpdates) {
		this.receivingUserVariableUpdates = receivingUserVariableUpdates;
	}

	public boolean isReceivingVideoEvents() {
		return receivingVideoEvents;
	}

	public void setReceivingVideoEvents(boolean receivingVideoEvents) {
		this.receivingVideoEvents = receivingVideoEvents;
	}

	public RoomConfiguration getRoomConfiguration() {
		return roomConfiguration;
	}

	public void setRoomConfiguration(RoomConfiguration roomConfiguration) {
		this.roomConfiguration = roomConfiguration;
	}

	public EsObjectRO getInitialGameDetails() {
		return initialGameDetails;
	}

	public void setInitialGameDetails(EsObjectRO initialGameDetails) {
		this.initialGameDetails = initialGameDetails;
	}
}
