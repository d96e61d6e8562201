/*
 * Event carrying a plugin name, an EsObject of parameters, destination and origin zone and room
 * ids, and flags for whether it was sent to a room and whether the plugin is room level. Ids use
 * -1 for not set. Setting either destination id also marks the event as sent to a room.
 */
package com.galvitix.electroserver5.messages.client.event;

import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Event carrying a message to or from a zone level or room level plugin.
 */
@ApiEvent(messageTypes=MessageType.PluginMessageEvent, name="PluginMessageEvent")
public class ClientPluginMessageEvent extends ClientEventMessage {
    
    @ApiField(fieldId = 1)
    private String pluginName;
    @ApiField(fieldId = 2)
    private boolean sentToRoom = false;
    /**
     * -1 marks no destination. For example, an event where only setDestinationRoomId(8) was called
     * keeps zone id -1 but has sentToRoom true.
     */
    @ApiField(fieldId = 3)
    private int destinationZoneId = -1;
    @ApiField(fieldId = 4)
    private int destinationRoomId = -1;  
    @ApiField(fieldId = 5)
    private boolean roomLevelPlugin = false;
    @ApiField(fieldId = 6)
    private int originZoneId = -1;
    @ApiField(fieldId = 7)    
    private int originRoomId = -1;
    /**
     * Final and owned by the event. setParameters changes its contents instead of replacing the
     * object, so a reference obtained from getParameters stays valid.
     */
    @ApiField(fieldId = 8)
    private final EsObject parameters = new EsObject();

    public ClientPluginMessageEvent() {
        super(MessageType.PluginMessageEvent);
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    /**
     * Returns the same field as isSentToRoom.
     */
    public boolean wasSentToRoom() {
        return sentToRoom;
    }

    public void setSentToRoom(boolean sentToRoom) {
        this.sentToRoom = sentToRoom;
    }

    public int getDestinationZoneId() {
        return destinationZoneId;
    }

    public void setDestinationZoneId(int zoneId) {
        // A destination id implies a room target. After setDestinationZoneId(3) the flag is true
        // even if no room id is set, until setSentToRoom(false) clears it.
        setSentToRoom(true);
        this.destinationZoneId = zoneId;
    }

    public int getDestinationRoomId() {
        return destinationRoomId;
    }

    public void setDestinationRoomId(int roomId) {
        setSentToRoom(true);
        this.destinationRoomId = roomId;
    }

    public EsObject getParameters() {
        return parameters;
    }

    /**
     * Copies into the owned EsObject by calling removeAll and then addAll, so the field keeps its
     * own instance rather than the caller's.
     */
    public void setParameters(EsObjectRO parameters) {
        this.parameters.removeAll();
        this.parameters.addAll(parameters);
    }
    
    public boolean isRoomLevelPlugin() {
        return roomLevelPlugin;
    }
    
    public void setRoomLevelPlugin(boolean roomLevelPlugin) {
        this.roomLevelPlugin = roomLevelPlugin;
    }
    
    /**
     * The zone id the message originated from, or -1 if not set.
     * 
     * @return 
     */
    public int getOriginZoneId() {
        return originZoneId;
    }

    public void setOriginZoneId(int originZoneId) {
        this.originZoneId = originZoneId;
    }

    /**
     * The room id the message originated from, or -1 if not set.
     *
     * @return 
     */
    public int getOriginRoomId() {
        return originRoomId;
    }

    public void setOriginRoomId(int originRoomId) {
        this.originRoomId = originRoomId;
    }

    public boolean isSentToRoom() {
        return sentToRoom;
    }
}
