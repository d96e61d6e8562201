/*
 * Event data type carrying a plugin name, a list of read-only EsObject results, and the zone and
 * room ids it came from. The ApiEvent and ApiField annotations bind the class to its message type
 * and give each field a numeric id, 1 to 4.
 */
package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.List;

/**
 * Event holding the responses of an aggregate plugin request, along with the origin zone and origin room ids.
 */
@ApiEvent(messageTypes = MessageType.AggregatePluginMessageEvent, name = "AggregatePluginMessageEvent")
public class ClientAggregatePluginMessageEvent extends ClientEventMessage {
 
    @ApiField(fieldId = 1)
    private String pluginName;
    /**
     * Held by reference: setEsObjects stores the caller's list and getEsObjects returns that same
     * list, so later changes to it show in the event.
     */
    @ApiField(fieldId = 2)
    private List<EsObjectRO> esObjects;
    /**
     * Both origin ids are 0 until set, because int fields default to 0.
     */
    @ApiField(fieldId = 3)
    private int originZoneId;
    @ApiField(fieldId = 4)
    private int originRoomId;
    
    public ClientAggregatePluginMessageEvent(){
        super(MessageType.AggregatePluginMessageEvent);
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public List<EsObjectRO> getEsObjects() {
        return esObjects;
    }

    public void setEsObjects(List<EsObjectRO> esObjects) {
        this.esObjects = esObjects;
    }

    public int getOriginRoomId() {
        return originRoomId;
    }

    public void setOriginRoomId(int originRoomId) {
        this.originRoomId = originRoomId;
    }

    public int getOriginZoneId() {
        return originZoneId;
    }

    public void setOriginZoneId(int originZoneId) {
        this.originZoneId = originZoneId;
    }
    
    
}
