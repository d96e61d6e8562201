/*
 * Decides whether a user may perform an activity, using permission sets loaded from the registry
 * configuration. The constructor fills a fixed table mapping thirteen request message types to the
 * activity each needs. start(), run through the PicoContainer Startable lifecycle, then builds one
 * PermissionSet per configured set, keyed by its id. Every isActivityAllowed overload ends in a
 * lookup by permission set id: ConnectedUser calls unwrap to User, User calls take its permission
 * set id, and message-type calls first translate through the table.
 */
package com.galvitix.electroserver5.entities.managers;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.PermissionSet;
import com.galvitix.electroserver5.entities.User;
import com.galvitix.electroserver5.enumerations.UserActivity;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.servers.registry.config.PermissionSetConfig;
import com.galvitix.electroserver5.servers.registry.config.PermissionSetEntry;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;
import com.galvitix.electroserver5.servers.registry.config.UserPermissionsConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.picocontainer.Startable;

public class UserSecurityManager implements Startable {

    /**
     * Permission sets by configured id; empty until start() runs, and a later set with the same id
     * replaces an earlier one.
     */
    private final Map<String, PermissionSet> sets;
    /**
     * Request types that need a permission; a type absent from this map is allowed for every user
     * without consulting any set.
     */
    private final Map<MessageType, UserActivity> messageTypeMapping;
    private final RegistryConfiguration configuration;

    public UserSecurityManager(RegistryConfiguration configuration) {
        this.configuration = configuration;
        sets = new HashMap<String, PermissionSet>();
        messageTypeMapping = new HashMap<MessageType, UserActivity>();

        // Adding a request type here subjects it to permission checks; removing one lets every
        // user send it.
        messageTypeMapping.put(MessageType.UpdateUserVariableRequest, UserActivity.CanUpdateUserVariables);
        messageTypeMapping.put(MessageType.DeleteUserVariableRequest, UserActivity.CanDeleteUserVariables);
        messageTypeMapping.put(MessageType.JoinRoomRequest, UserActivity.CanJoinRooms);

        messageTypeMapping.put(MessageType.CreateRoomRequest, UserActivity.CanCreateRooms);
        messageTypeMapping.put(MessageType.LeaveRoomRequest, UserActivity.CanLeaveRooms);
        messageTypeMapping.put(MessageType.UpdateRoomDetailsRequest, UserActivity.CanChangeRoomDetails);
        messageTypeMapping.put(MessageType.CreateRoomVariableRequest, UserActivity.CanCreateRoomVariables);
        messageTypeMapping.put(MessageType.UpdateRoomVariableRequest, UserActivity.CanUpdateRoomVariables);
        messageTypeMapping.put(MessageType.DeleteRoomVariableRequest, UserActivity.CanDeleteRoomVariables);

        messageTypeMapping.put(MessageType.PublicMessageRequest, UserActivity.CanSendPublicMessage);
        messageTypeMapping.put(MessageType.PrivateMessageRequest, UserActivity.CanSendPrivateMessage);

        messageTypeMapping.put(MessageType.CreateOrJoinGameRequest, UserActivity.CanQuickJoinGames);
        messageTypeMapping.put(MessageType.JoinGameRequest, UserActivity.CanJoinGames);
        
    }

    /**
     * Only this method fills sets, so it must run before any check that reaches the set lookup, or
     * that check throws.
     */
    @Override
    public void start() {
        initializeConfigurationSets(configuration.getUserPermissionsConfig());
    }

    @Override
    public void stop() {
    }

    /**
     * If an activity appears twice in one set's entries, the later entry's allowed flag wins,
     * because HashMap.put overwrites; activities not listed are left to
     * PermissionSet.isActivityAllowed.
     */
    private void initializeConfigurationSets(UserPermissionsConfiguration config) {
        List<PermissionSetConfig> setConfigs = config.getSets();
        for (PermissionSetConfig setConfig : setConfigs) {
            List<PermissionSetEntry> entries = setConfig.getEntries();
            Map<UserActivity, Boolean> setMap = new HashMap<UserActivity, Boolean>();
            for (PermissionSetEntry entry : entries) {
                setMap.put(entry.getActivity(), entry.isAllowed());
            }
            PermissionSet set = new PermissionSet(setConfig.getId(), setMap);
            sets.put(setConfig.getId(), set);
        }
    }

    public boolean isActivityAllowed(ConnectedUser user, MessageType messageType) {
        return isActivityAllowed(user.getUser(), messageType);
    }

    /**
     * Example: JoinRoomRequest maps to CanJoinRooms, so the answer comes from the user's set for
     * CanJoinRooms; an unmapped message type returns true without looking up the set, so even an
     * unknown set id passes.
     */
    public boolean isActivityAllowed(User user, MessageType messageType) {
        UserActivity activity = messageTypeMapping.get(messageType);
        return ((activity == null) ? (true) : (isActivityAllowed(user.getPermissionSetId(), activity)));
    }

    public boolean isActivityAllowed(ConnectedUser user, UserActivity activity) {
        return isActivityAllowed(user.getUser(), activity);
    }

    public boolean isActivityAllowed(User user, UserActivity activity) {
        return isActivityAllowed(user.getPermissionSetId(), activity);
    }

    /**
     * An id with no set throws a RuntimeException rather than returning false, so a misconfigured
     * id surfaces as an error, not as a denial.
     */
    public boolean isActivityAllowed(String permissionSetId, UserActivity activity) {
        PermissionSet set = sets.get(permissionSetId);
        if (set == null) {
            throw new RuntimeException("Permission Set ID: '" + permissionSetId + "' not found!");
        }
        return set.isActivityAllowed(activity);
    }
}
