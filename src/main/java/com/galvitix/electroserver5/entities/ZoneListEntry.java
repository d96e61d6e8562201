/*
 * Holds a zone's id and name as an API entity. An entry is filled either by createEntry from a
 * Zone or through the implicit no-argument constructor and the setters.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.annotations.ApiEntity;
import com.galvitix.electroserver5.annotations.ApiField;

/**
 * Snapshot of a zone for zone listings: its id and name.
 */
@ApiEntity
public class ZoneListEntry {
    @ApiField(fieldId = 1)
    private int zoneId;
    @ApiField(fieldId = 2)
    private String zoneName;

    /**
     * Values are copied at call time.
     */
    public static ZoneListEntry createEntry(Zone zone) {
        // A null zone throws NullPointerException at zone.getZoneId(), so no entry is returned.
        ZoneListEntry entry = new ZoneListEntry();
        entry.setZoneId(zone.getZoneId());
        entry.setZoneName(zone.getZoneName());
        return entry;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
