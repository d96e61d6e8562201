/*
 * Carries the result of a room operation: zone id, room id, member count, a list of names and a
 * parameter EsObject. The numbers stay 0 until their setters run, and the name list starts empty.
 */
package com.galvitix.electroserver5.extensions.api;

import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

import java.util.ArrayList;
import java.util.Collection;

public class RoomResponse extends PluginApiResponse {

    private int zoneId;
    private int roomId;
    private int roomMemberCount;
    private final Collection<String> userNames = new ArrayList<String>();
    private EsObject responseParameters = new EsObject();

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomMemberCount() {
        return roomMemberCount;
    }

    public void setRoomMemberCount(int roomMemberCount) {
        this.roomMemberCount = roomMemberCount;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * Adds to the same list that getFailedNames returns, so every name added here is reported as
     * failed.
     */
    public void addName(String userName) {
        userNames.add(userName);
    }

    public Collection<String> getFailedNames() {
        return userNames;
    }

    /**
     * Exposes the stored object through its read-only type. Until setResponseParameters replaces
     * it, this is a new, empty EsObject rather than null.
     */
    public EsObjectRO getResponseParameters() {
        return responseParameters;
    }

    public void setResponseParameters(EsObject responseParameters) {
        this.responseParameters = responseParameters;
    }
}
