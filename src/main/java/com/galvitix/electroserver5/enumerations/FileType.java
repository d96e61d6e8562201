/*
 * Distinguishes FILE (id 0) from SYMBOLIC_LINK (id 1). findById resolves an id through a static
 * table filled by the constructors, and any other id yields null.
 */
package com.galvitix.electroserver5.enumerations;

import java.util.HashMap;
import java.util.Map;

public enum FileType {
    FILE(0),
    SYMBOLIC_LINK(1);
    private final int id;
    private static Map<Integer, FileType> fileTypes;

    FileType(int enumId) {
        this.id = enumId;
        registerEnum(this);
    }

    private void registerEnum(FileType fileType) {
        if (fileTypes == null) {
            fileTypes = new HashMap<Integer, FileType>();
        }
        fileTypes.put(fileType.id, fileType);
    }

    public static FileType findById(int id) {
        return fileTypes.get(id);
    }

    public int getId() {
        return id;
    }
}
