package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.UserActivity;

import java.util.EnumMap;
import java.util.Map;

/**
 * A named set of user activities, each allowed or denied. An activity the set does not mention is
 * denied.
 */
public class PermissionSet {

    private final String id;
    private final Map<UserActivity, Boolean> activities = new EnumMap<UserActivity, Boolean>(UserActivity.class);

    /**
     * The map is copied, so later changes to it do not reach this set.
     */
    public PermissionSet(String id, Map<UserActivity, Boolean> activities) {
        this.id = id;
        this.activities.putAll(activities);
    }

    public boolean isActivityAllowed(UserActivity activity) {
        Boolean allowed = activities.get(activity);
        return allowed != null && allowed;
    }

    public String getId() {
        return id;
    }
}
