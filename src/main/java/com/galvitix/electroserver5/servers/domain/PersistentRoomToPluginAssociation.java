/*
 * Links one persistent room to one plugin by their ids; the two-argument constructor takes the
 * room id first and the plugin id second, and the no-argument one leaves both at 0.
 */
package com.galvitix.electroserver5.servers.domain;

public class PersistentRoomToPluginAssociation {
    private int pluginId;
    private int persistentRoomId;

    public PersistentRoomToPluginAssociation() {
    }

    public PersistentRoomToPluginAssociation(int persistentRoomId, int pluginId) {
        this.pluginId = pluginId;
        this.persistentRoomId = persistentRoomId;
    }

    public int getPersistentRoomId() {
        return persistentRoomId;
    }

    public void setPersistentRoomId(int persistentRoomId) {
        this.persistentRoomId = persistentRoomId;
    }

    public int getPluginId() {
        return pluginId;
    }

    public void setPluginId(int pluginId) {
        this.pluginId = pluginId;
    }
}
