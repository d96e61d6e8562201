package com.galvitix.electroserver5.servers.registry.config;

import com.galvitix.electroserver5.enumerations.UserActivity;

/**
 * One activity of a permission set and whether it is allowed. Immutable.
 */
public class PermissionSetEntry {

    private final UserActivity activity;
    private final boolean allowed;

    public PermissionSetEntry(UserActivity activity, boolean allowed) {
        this.activity = activity;
        this.allowed = allowed;
    }

    public UserActivity getActivity() {
        return activity;
    }

    public boolean isAllowed() {
        return allowed;
    }
}
