/*
 * Checked exception for plugin message failures that records the zone and room ids involved along
 * with the ErrorType.
 */
package com.galvitix.electroserver5.entities.exceptions;

import com.galvitix.electroserver5.enumerations.ErrorType;

@SuppressWarnings("serial")
public class PluginMessageException extends BaseRoomManagerException {

    private int zoneId;
    private int roomId;
    
    public PluginMessageException(int zoneId, ErrorType error){
        super(error);
        setZoneId(zoneId);
        // The value -1 marks that no room was given, only a zone.
        setRoomId(-1);
    }
    
    public PluginMessageException(int zoneId, int roomId, ErrorType error){
        super(error);
        setZoneId(zoneId);
        setRoomId(roomId);
    }

    /**
     * This form leaves both ids at the int default of 0, unlike the zone-only form, which sets the
     * room id to -1.
     */
    public PluginMessageException(ErrorType error){
        super(error);
    }

	private void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public int getRoomId() {
		return roomId;
	}

	private void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public int getZoneId() {
		return zoneId;
	}
}
