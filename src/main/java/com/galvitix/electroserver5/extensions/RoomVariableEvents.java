/*
 * Callbacks for room variable creation, update and deletion, each given the acting username and a
 * read-only view of the variable.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.extensions.api.value.ReadOnlyRoomVariable;

public interface RoomVariableEvents {
    
    void roomVariableCreated(String username, ReadOnlyRoomVariable variable);
    /**
     * The update callback also receives the value the variable held beforehand.
     */
    void roomVariableUpdated(String username, ReadOnlyRoomVariable variable, EsObjectRO previousValue);
    void roomVariableDeleted(String username, ReadOnlyRoomVariable variable);
    
}
