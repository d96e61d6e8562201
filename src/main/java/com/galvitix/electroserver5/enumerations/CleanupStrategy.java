/*
 * Enumerates cleanup strategies with integer ids 0 to 3; findById maps an id back through a static
 * table and returns null for any other id.
 */
package com.galvitix.electroserver5.enumerations;

import java.util.HashMap;
import java.util.Map;

public enum CleanupStrategy {
    EXPIRATION(0),
    SESSION(1),
    SERVER_STOP(2),
    NEVER(3);
    private final int id;
    private static Map<Integer, CleanupStrategy> strategies;

    CleanupStrategy(int enumId) {
        this.id = enumId;
        registerEnum(this);
    }

    private void registerEnum(CleanupStrategy strategy) {
        // The map is created lazily because constants are constructed before the static fields
        // would be initialized; giving strategies an initializer would wipe the registered
        // constants.
        if(strategies == null) {
            strategies = new HashMap<Integer, CleanupStrategy>();
        }
        strategies.put(strategy.id, strategy);
    }

    public static CleanupStrategy findById(int id) {
        return strategies.get(id);
    }

    public int getId() {
        return id;
    }
    
    
}
