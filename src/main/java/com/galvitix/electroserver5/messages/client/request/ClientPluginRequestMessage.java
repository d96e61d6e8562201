/*
 * Holds a plugin name, zone and room ids, a session key and an EsObject of parameters as API
 * fields 1 to 5 of a PluginRequest; it also implements ClientUnreliableMessage, which no other
 * request here does.
 */
package com.galvitix.electroserver5.messages.client.request;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.client.ClientUnreliableMessage;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Sends parameters to a plugin by name. With zoneId and roomId left at -1 the plugin is a
 * server-level one; otherwise it is the plugin of that room.
 */
@ApiRequest(messageTypes = {MessageType.PluginRequest}, name = "PluginRequest")
public class ClientPluginRequestMessage extends ClientRequestMessage implements ClientUnreliableMessage {
    @ApiField(fieldId = 1)
    private String pluginName;
    // The field initializer and the annotation's def give the same -1, so they agree on the unset
    // value; a fresh request thus targets a server-level plugin.
    @ApiField(fieldId = 2, def = "-1")
    private int zoneId = -1;
    @ApiField(fieldId = 3, def = "-1")
    private int roomId = -1;
    // Unlike the ids it has no -1 default and starts at 0.
    @ApiField(fieldId = 4)
    private int sessionKey;
    // Null unless set; the setter keeps the caller's object, so later changes to it show here.
    @ApiField(fieldId = 5)
    private EsObject parameters;

    public ClientPluginRequestMessage() {
        super(MessageType.PluginRequest);
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(int sessionKey) {
        this.sessionKey = sessionKey;
    }

    public EsObject getParameters() {
        return parameters;
    }

    public void setParameters(EsObject parameters) {
        this.parameters = parameters;
    }
}
