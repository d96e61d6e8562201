/*
 * Carries one room variable change for a room in a zone: the ids, the variable name, its EsObject
 * value and persistence, the lock state, and which action occurred. Each change flag starts false
 * and is independent of the value it describes, so whoever fills the event sets the flag and the
 * value together. The nested action enum maps short indicators back to constants through a static
 * lookup that is built while the constants are constructed.
 */
package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.annotations.ApiEnum;
import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.HashMap;
import java.util.Map;

/**
 * The annotation's message type matches the one the constructor passes to the superclass, so
 * change both together.
 */
@ApiEvent(
		messageTypes = {MessageType.RoomVariableUpdateEvent},
		name = "RoomVariableUpdateEvent"
)
public class ClientRoomVariableUpdateEvent extends ClientEventMessage {

	@ApiField(fieldId = 1)
	private int zoneId;
	
	@ApiField(fieldId = 2)
	private int roomId;
	
	@ApiField(fieldId = 3)
	private String name;
	
	// Starts false, and setValue does not touch it, so it has to be set explicitly when value
	// carries a change.
	@ApiField(fieldId = 4)
	private boolean valueChanged=false;
	
	@ApiField(fieldId = 5)
	private EsObject value;
	
	@ApiField(fieldId = 6)
	private boolean persistent;
	
	// Likewise starts false, and setLocked does not touch it.
	@ApiField(fieldId = 7)
	private boolean lockStatusChanged=false;

	@ApiField(fieldId = 8)
	private boolean locked;
	
	@ApiField(fieldId = 9)
	private RoomVariableUpdateAction action;
	
	@ApiEnum
    public enum RoomVariableUpdateAction{
    	VariableCreated((short)0x01),
    	VariableUpdated((short)0x02),
    	VariableDeleted((short)0x03);

        private short indicator;
        /**
         * Must have no initializer: enum constants are constructed before other static
         * initializers run, so an initializer here would run afterwards and replace the map the
         * constructors had filled.
         */
        private static Map<Short, RoomVariableUpdateAction> actions;

        private RoomVariableUpdateAction(short indicator) {
            setIndicator(indicator);
            registerEnum(this);
        }  
        
        public short getIndicator() {
            return indicator;
        }

        public void setIndicator(short indicator) {
            this.indicator = indicator;
        }

        private static void registerEnum(RoomVariableUpdateAction type) {
            // The first constant's constructor finds the map null and creates it; later constants
            // reuse it.
            if (actions == null) {
                actions = new HashMap<Short, RoomVariableUpdateAction>();
            }
            // A duplicate indicator would overwrite the earlier constant in the map.
            actions.put(type.getIndicator(), type);
        }

        public static RoomVariableUpdateAction findEnumById(short id) {
            // The short is boxed to a Short key; an unknown id such as 4 returns null rather than
            // throwing.
            return actions.get(id);
        }    	
    }	
	
	public ClientRoomVariableUpdateEvent() {
		super(MessageType.RoomVariableUpdateEvent);
	}

	/**
	 * @return the action
	 */
	public RoomVariableUpdateAction getAction() {
		return action;
	}

	/**
	 * @param action the action to set
	 */
	public void setAction(RoomVariableUpdateAction action) {
		this.action = action;
	}

	/**
	 * @return the locked
	 */
	public boolean isLocked() {
		return locked;
	}

	/**
	 * @param locked the locked to set
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * @return the lockStatusChanged
	 */
	public boolean isLockStatusChanged() {
		return lockStatusChanged;
	}

	/**
	 * @param lockStatusChanged the lockStatusChanged to set
	 */
	public void setLockStatusChanged(boolean lockStatusChanged) {
		this.lockStatusChanged = lockStatusChanged;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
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
	 * @return the value
	 */
	public EsObject getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(EsObject value) {
		this.value = value;
	}

	/**
	 * @return the valueChanged
	 */
	public boolean isValueChanged() {
		return valueChanged;
	}

	/**
	 * @param valueChanged the valueChanged to set
	 */
	public void setValueChanged(boolean valueChanged) {
		this.valueChanged = valueChanged;
	}

	public int getZoneId() {
		return zoneId;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}
	
}
