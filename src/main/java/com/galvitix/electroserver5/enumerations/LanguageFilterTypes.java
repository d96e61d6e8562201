/*
 * Defines the Inclusive (1) and Exclusive (2) language filter types. findEnum maps a type id back
 * through a table filled during construction, so 0 or any other unlisted id returns null.
 */
package com.galvitix.electroserver5.enumerations;

import java.util.HashMap;
import java.util.Map;

public enum LanguageFilterTypes {
    Inclusive(1),
    Exclusive(2);
    private int typeId;
    private static Map<Integer, LanguageFilterTypes> typeMap;

    LanguageFilterTypes(int typeId) {
        this.typeId = typeId;
        registerEnum(this);
    }

    private static void registerEnum(LanguageFilterTypes filterType) {
        if (typeMap == null) {
            typeMap = new HashMap<Integer, LanguageFilterTypes>();
        }
        typeMap.put(filterType.typeId, filterType);
    }

    public static LanguageFilterTypes findEnum(int typeId) {
        return typeMap.get(typeId);
    }
}
