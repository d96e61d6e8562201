/*
 * Response listing zones as ZoneListEntry items. The full constructor chains to the no-argument
 * one, which creates the empty list, then sets the request id and converts each Zone through
 * ZoneListEntry.createEntry. getZoneList and getZones return the same list.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.entities.Zone;
import com.galvitix.electroserver5.entities.ZoneListEntry;
import com.galvitix.electroserver5.protocol.MessageType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@ApiResponse(
        messageTypes = MessageType.GetZonesResponse,
        name = "GetZonesResponse")
public class ClientGetZonesResponseMessage extends ClientResponseMessage {

    @ApiField(fieldId = 1)
    private List<ZoneListEntry> zones;

    public ClientGetZonesResponseMessage(int requestId, Collection<Zone> zones){
        // Runs first so zones is not null when loadZones adds to it.
        this();
        setRequestId(requestId);
        loadZones(zones);
    }

    public ClientGetZonesResponseMessage(){
        super(MessageType.GetZonesResponse);
        zones = new ArrayList<ZoneListEntry>();
    }


    /**
     * Same list as getZones().
     */
    public List<ZoneListEntry> getZoneList(){
        return zones;
    }

    public List<ZoneListEntry> getZones() {
        return zones;
    }

    /**
     * Later adds go into this list; passing null makes addZoneListEntry throw.
     */
    public void setZones(List<ZoneListEntry> zones) {
        this.zones = zones;
    }

    public void addZoneListEntry(ZoneListEntry entry){
        zones.add(entry);
    }

    /**
     * Appends one entry per zone after existing entries; calling it twice with the same zones
     * lists each zone twice.
     */
    public void loadZones(Collection<Zone> zoneList){
        for (Zone zone : zoneList){
            addZoneListEntry(ZoneListEntry.createEntry(zone));
        }
    }

}
