/*
 * Mutable holder for one directory: its id, its name and its parent's id, which links directories
 * into a hierarchy.
 */
package com.galvitix.electroserver5.entities;

/**
 * A logical directory of the file store. Top-level directories have parent id 0.
 */
public class EsDirectory {

    private int directoryId;
    private String name;
    /**
     * Stays 0 until set, so a new instance reads as top-level until setParentId is called.
     */
    private int parentId;

    public int getDirectoryId() {
        return directoryId;
    }

    public void setDirectoryId(int directoryId) {
        this.directoryId = directoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
