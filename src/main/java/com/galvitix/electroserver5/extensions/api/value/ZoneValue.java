package com.galvitix.electroserver5.extensions.api.value;

/**
 * A zone as the plugin api hands it out: its id and name.
 */
public class ZoneValue {

    private int zoneId;
    private String zoneName;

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
