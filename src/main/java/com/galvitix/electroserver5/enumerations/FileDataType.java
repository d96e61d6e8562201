/*
 * Enumerates two file data kinds, ES_OBJECT with id 0 and OTHER with id 1. findById looks an id up
 * in a table filled as each constant is constructed and returns null for unknown ids.
 */
package com.galvitix.electroserver5.enumerations;

import java.util.HashMap;
import java.util.Map;

public enum FileDataType {
    ES_OBJECT(0),
    OTHER(1);
    private final int id;
    private static Map<Integer, FileDataType> dataTypes;

    FileDataType(int enumId) {
        this.id = enumId;
        registerEnum(this);
    }

    private void registerEnum(FileDataType dataType) {
        if (dataTypes == null) {
            dataTypes = new HashMap<Integer, FileDataType>();
        }
        dataTypes.put(dataType.id, dataType);
    }

    public static FileDataType findById(int id) {
        return dataTypes.get(id);
    }

    public int getId() {
        return id;
    }
}
