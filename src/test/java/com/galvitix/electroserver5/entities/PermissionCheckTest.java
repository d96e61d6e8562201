/*
 * Builds a registry configuration in memory holding one permission set, starts a
 * UserSecurityManager on it, and checks isActivityAllowed for a user assigned to that set, with no
 * server running.
 */
package com.galvitix.electroserver5.entities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvitix.electroserver5.entities.managers.UserSecurityManager;
import com.galvitix.electroserver5.enumerations.UserActivity;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.servers.registry.config.PermissionSetConfig;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;
import com.galvitix.electroserver5.servers.registry.config.UserPermissionsConfiguration;

import org.junit.Test;

/**
 * The check run before each transaction answers from the user's permission set.
 */
public class PermissionCheckTest {

    @Test
    public void aDeniedOrUnlistedActivityIsRefused() {
        PermissionSetConfig set = new PermissionSetConfig();
        set.setId("guests");
        // The set holds an allowed entry for public messages and a denied entry for room creation,
        // and nothing else.
        set.addEntry(UserActivity.CanSendPublicMessage, true);
        set.addEntry(UserActivity.CanCreateRooms, false);
        UserPermissionsConfiguration permissions = new UserPermissionsConfiguration();
        permissions.addPermissionSet(set);
        RegistryConfiguration configuration = new RegistryConfiguration();
        configuration.setUserPermissionsConfig(permissions);
        UserSecurityManager security = new UserSecurityManager(configuration);
        security.start();

        // The permission set id given to the user matches the set's id, which is how the manager
        // finds the user's rights.
        User user = new User("guest", 1, "Java", "1");
        user.setPermissionSetId("guests");
        assertTrue(security.isActivityAllowed(user, MessageType.PublicMessageRequest));
        // Room creation is refused by its explicit false entry.
        assertFalse(security.isActivityAllowed(user, MessageType.CreateRoomRequest));
        // JoinRoomRequest has no entry in the set at all and is still refused, so a missing entry
        // counts as a denial.
        assertFalse(security.isActivityAllowed(user, MessageType.JoinRoomRequest));
        // A request type that no activity gates is always let through.
        assertTrue(security.isActivityAllowed(user, MessageType.GetZonesRequest));
    }
}
