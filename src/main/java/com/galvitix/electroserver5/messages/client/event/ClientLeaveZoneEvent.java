/*
 * Event naming, by id, the zone a client has left. The id is 0 until setZoneId is called.
 */
package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.protocol.MessageType;

@ApiEvent(messageTypes=MessageType.LeaveZoneEvent, name="LeaveZoneEvent")
public class ClientLeaveZoneEvent extends ClientEventMessage {

    @ApiField(fieldId = 1)
    private int zoneId;

    public ClientLeaveZoneEvent() {
        super(MessageType.LeaveZoneEvent);
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    

    
    
    
}
