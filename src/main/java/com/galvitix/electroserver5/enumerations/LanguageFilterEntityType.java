/*
 * Lists four entity types for language filtering, each carrying an entity name identical to its
 * constant name. Constructors register each constant under that name so a name can be resolved
 * back to its constant.
 */
package com.galvitix.electroserver5.enumerations;

import java.util.HashMap;
import java.util.Map;

public enum LanguageFilterEntityType {
    UserNames("UserNames"),
    ZoneAndRoomNames("ZoneAndRoomNames"),
    PrivateMessages("PrivateMessages"),
    PublicMessages("PublicMessages");
    private String entityName;
    private static Map<String, LanguageFilterEntityType> types;

    LanguageFilterEntityType(String entityName) {
        setEntityName(entityName);
        registerEnum(this);
    }

    public String getEntityName() {
        return entityName;
    }

    private void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    private static void registerEnum(LanguageFilterEntityType entityType) {
        if (types == null) {
            types = new HashMap<String, LanguageFilterEntityType>();
        }
        types.put(entityType.getEntityName(), entityType);
    }

    /**
     * Exact, case-sensitive match: "PublicMessages" returns PublicMessages, while "publicmessages"
     * or any unknown name returns null.
     */
    public static LanguageFilterEntityType findEntityTypeByName(String name) {
        return types.get(name);
    }
}
