/*
 * Declares persistence for persistent rooms, with lookups by room id, by zone name or for all
 * rooms, plus a listing of zone names.
 */
package com.galvitix.electroserver5.servers.dao;

import com.galvitix.electroserver5.servers.domain.PersistentRoom;

import java.util.Collection;

public interface PersistentRoomDao {

    PersistentRoom load(int roomId);

    Collection<PersistentRoom> loadPersistentRooms();

    /**
     * Returns zone names as strings; each can be passed to loadPersistentRoomsByZone.
     */
    Collection<String> loadUniqueZoneNames();

    Collection<PersistentRoom> loadPersistentRoomsByZone(String zoneName);

    void save(PersistentRoom room);

    void update(PersistentRoom room);

    void delete(PersistentRoom room);
    
    /**
     * saveRoomPlugins and saveRoomVariables take the whole room and are separate from save and
     * update.
     */
    void saveRoomPlugins(PersistentRoom room);
    
    void saveRoomVariables(PersistentRoom room);

}
