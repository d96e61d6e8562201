/*
 * Enumerates thirteen plugin configuration kinds with ids 1 to 13 and maps an id back to its
 * constant. Each constructor adds its constant to a static table keyed by id, which findById
 * reads. Ids start at 1, so findById(0) returns null, as does any id above 13.
 */
package com.galvitix.electroserver5.enumerations;

import java.util.HashMap;
import java.util.Map;

public enum PluginConfigurationType {

    ServerLevelPlugin(1),
    RoomLevelPlugin(2),
    LoginEventHandler(3),
    LogoutEventHandler(4),
    UserVariableEventHandler(5),
    PrivateMessageEventHandler(6),
    BuddyListEventHandler(7),
    ExtensionLifecycleEventHandler(8),
    UserTrackingEventHandler(9),
    RoomTrackingEventHandler(10),
    PublicMessageEventHandler(11),
    ManagedObject(12),
    GenericPlugin(13);
    private final int pluginTypeId;
    private static Map<Integer, PluginConfigurationType> typeMap;

    PluginConfigurationType(int id) {
        this.pluginTypeId = id;
        registerEnum(this);
    }

    private static void registerEnum(PluginConfigurationType val) {
        if (typeMap == null) {
            typeMap = new HashMap<Integer, PluginConfigurationType>();
        }
        typeMap.put(val.pluginTypeId, val);
    }

    public int getPluginTypeId() {
        return pluginTypeId;
    }

    public static PluginConfigurationType findById(int id) {
        return typeMap.get(id);
    }
}
