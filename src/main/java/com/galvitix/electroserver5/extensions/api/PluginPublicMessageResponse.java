/*
 * Records zone and room pairs marked as invalid for a public plugin message, in the order they
 * were added, with duplicates kept. getInvalidZoneRoomCombos returns the backing list itself, not
 * a copy.
 */
package com.galvitix.electroserver5.extensions.api;

import java.util.ArrayList;
import java.util.Collection;

public class PluginPublicMessageResponse extends PluginApiResponse {

    private final Collection<ZoneRoomCombo> zoneRoomCombos = new ArrayList<ZoneRoomCombo>();

    public void addInvalidZone(int zoneId) {
        zoneRoomCombos.add(new ZoneRoomCombo(zoneId));
    }

    public void addInvalidRoom(int zoneId, int roomId) {
        zoneRoomCombos.add(new ZoneRoomCombo(zoneId, roomId));
    }

    public Collection<ZoneRoomCombo> getInvalidZoneRoomCombos() {
        return zoneRoomCombos;
    }

    /**
     * Inner pair whose setters are private, so its values are fixed once it is built. A zone-only
     * entry stores room id -1, so addInvalidZone(3) yields zone 3 and room -1.
     */
    public class ZoneRoomCombo {

        private int zoneId;
        private int roomId;

        public ZoneRoomCombo(int zoneId) {
            setZoneId(zoneId);
            setRoomId(-1);
        }

        public ZoneRoomCombo(int zoneId, int roomId) {
            setZoneId(zoneId);
            setRoomId(roomId);
        }

        public int getRoomId() {
            return roomId;
        }

        private void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public int getZoneId() {
            return zoneId;
        }

        private void setZoneId(int zoneId) {
            this.zoneId = zoneId;
        }
    }
}
