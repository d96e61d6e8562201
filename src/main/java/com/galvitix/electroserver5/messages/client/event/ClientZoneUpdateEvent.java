/*
 * Describes a change to a zone's room list: the zone id, the action taken, the affected room id, a
 * room count and a RoomListEntry. The nested action enum resolves short indicators to constants
 * through a static map that each constant's constructor fills. All fields start at Java defaults,
 * and the setters fill them after the constructor fixes the message type.
 */
package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.annotations.ApiEnum;
import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.entities.RoomListEntry;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.HashMap;
import java.util.Map;

@ApiEvent(
		messageTypes = MessageType.ZoneUpdateEvent,
		name = "ZoneUpdateEvent"
)
public class ClientZoneUpdateEvent extends ClientEventMessage {

	@ApiField(fieldId = 1)
	private int zoneId;
	
	@ApiField(fieldId = 2)
	private ZoneUpdateAction action;
	
	@ApiField(fieldId = 3)
	private int roomId;
	
	/**
	 * A plain int with no link to any list here; it stays 0 unless setRoomCount is called.
	 */
	@ApiField(fieldId = 4)
	private int roomCount;
	
	@ApiField(fieldId = 5)
	private RoomListEntry roomListEntry;
	
	@ApiEnum
    public enum ZoneUpdateAction{
    	/**
    	 * Indicators here start at 0, unlike the variable update actions, which start at 1, so
    	 * findEnumById((short) 1) gives DeleteRoom here but VariableCreated there.
    	 */
    	AddRoom((short)0),
    	DeleteRoom((short)1),
    	UpdateRoom((short)2);

        private short indicator;
        /**
         * registerEnum creates this map the first time it is needed; an initializer would run
         * after the constant constructors and discard their entries.
         */
        private static Map<Short, ZoneUpdateAction> actions;

        private ZoneUpdateAction(short indicator) {
            setIndicator(indicator);
            registerEnum(this);
        }  
        
        public short getIndicator() {
            return indicator;
        }

        public void setIndicator(short indicator) {
            this.indicator = indicator;
        }

        private static void registerEnum(ZoneUpdateAction type) {
            if (actions == null) {
                actions = new HashMap<Short, ZoneUpdateAction>();
            }
            actions.put(type.getIndicator(), type);
        }

        public static ZoneUpdateAction findEnumById(short id) {
            // Returns null for ids outside 0 to 2, such as 3.
            return actions.get(id);
        }    	
    }
	
	public ClientZoneUpdateEvent() {
		super(MessageType.ZoneUpdateEvent);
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
	 * @return the action
	 */
	public ZoneUpdateAction getAction() {
		return action;
	}

	/**
	 * @param action the action to set
	 */
	public void setAction(ZoneUpdateAction action) {
		this.action = action;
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
	 * @return the roomCount
	 */
	public int getRoomCount() {
		return roomCount;
	}

	/**
	 * @param roomCount the roomCount to set
	 */
	public void setRoomCount(int roomCount) {
		this.roomCount = roomCount;
	}

	/**
	 * @return the roomListEntry
	 */
	public RoomListEntry getRoomListEntry() {
		return roomListEntry;
	}

	/**
	 * @param roomListEntry the roomListEntry to set
	 */
	public void setRoomListEntry(RoomListEntry roomListEntry) {
		this.roomListEntry = roomListEntry;
	}
	
	
	
}
