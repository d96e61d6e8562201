package com.galvitix.electroserver5.servers.registry.config;

import com.galvitix.electroserver5.enumerations.UserActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One named permission set: the activities it lists, each allowed or not, in the order added.
 */
public class PermissionSetConfig {

    private String id;
    private final List<PermissionSetEntry> entries = new ArrayList<PermissionSetEntry>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Appends an entry; a repeated activity is kept twice, the later one winning where they are
     * read into a map.
     */
    public void addEntry(UserActivity activity, boolean allowed) {
        entries.add(new PermissionSetEntry(activity, allowed));
    }

    /**
     * Returns the live list.
     */
    public List<PermissionSetEntry> getEntries() {
        return entries;
    }
}
