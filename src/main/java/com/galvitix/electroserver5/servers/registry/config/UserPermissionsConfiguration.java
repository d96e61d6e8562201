/*
 * Turns stored permission sets into a configuration object that holds one PermissionSetConfig per
 * set. Each config's id is the set's name, and its entries pair a UserActivity with the set's
 * matching flag. The set marked as default supplies defaultPermissionSetId. The no-argument
 * constructor starts with an empty list, so sets can be added one at a time through
 * addPermissionSet. getSets hands out the live list, so changes made through it change this
 * configuration.
 */
package com.galvitix.electroserver5.servers.registry.config;

import com.galvitix.electroserver5.enumerations.UserActivity;
import com.galvitix.electroserver5.servers.domain.UserPermissionSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UserPermissionsConfiguration {

	private List<PermissionSetConfig> sets;
	private String defaultPermissionSetId;

	public UserPermissionsConfiguration(Collection<UserPermissionSet> permissionSets) {
		super();
		// Sized to the input; a null collection fails here with a NullPointerException.
		this.sets = new ArrayList<PermissionSetConfig>(permissionSets.size());
		for (UserPermissionSet permissionSet : permissionSets) {
			// Each default set overwrites the id, so if several are marked default the last in
			// iteration order wins; if none is marked, the id stays null.
			if (permissionSet.isDefaultPermissionSet()) {
				setDefaultPermissionSetId(permissionSet.getPermissionSetName());
			}

			PermissionSetConfig setConfig = new PermissionSetConfig();
			setConfig.setId(permissionSet.getPermissionSetName());
			// Each activity is mapped explicitly, one entry per flag, so a new UserActivity only
			// reaches the config if a line for it is added here.
			setConfig.addEntry(UserActivity.CanAddOperators, permissionSet.isAddOperators());
			setConfig.addEntry(UserActivity.CanAddOperatorsWithoutOperatorStatus, permissionSet.isAddOperatorsWithoutOperatorStatus());
			setConfig.addEntry(UserActivity.CanBanUser, permissionSet.isBanUser());
			setConfig.addEntry(UserActivity.CanBanUsersWithoutOperatorStatus, permissionSet.isBanUsersWithoutOperatorStatus());
			setConfig.addEntry(UserActivity.CanChangeRoomDetails, permissionSet.isChangeRoomDetails());
			setConfig.addEntry(UserActivity.CanCreateRooms, permissionSet.isCreateRooms());
			setConfig.addEntry(UserActivity.CanCreateRoomVariables, permissionSet.isCreateRoomVariables());
			setConfig.addEntry(UserActivity.CanCreateUserVariables, permissionSet.isCreateUserVariables());
			setConfig.addEntry(UserActivity.CanDeleteRoomVariables, permissionSet.isDeleteRoomVariables());
			setConfig.addEntry(UserActivity.CanDeleteUserVariables, permissionSet.isDeleteUserVariables());
			setConfig.addEntry(UserActivity.CanInvokeRoomPlugins, permissionSet.isInvokeRoomPlugins());
			setConfig.addEntry(UserActivity.CanInvokeServerPlugins, permissionSet.isInvokeServerPlugins());
			setConfig.addEntry(UserActivity.CanJoinRooms, permissionSet.isJoinRooms());
			setConfig.addEntry(UserActivity.CanKickUser, permissionSet.isKickUser());
			setConfig.addEntry(UserActivity.CanKickUsersWithoutOperatorStatus, permissionSet.isKickUsersWithoutOperatorStatus());
			setConfig.addEntry(UserActivity.CanLeaveRooms, permissionSet.isLeaveRooms());
			setConfig.addEntry(UserActivity.CanRemoveOperators, permissionSet.isRemoveOperators());
			setConfig.addEntry(UserActivity.CanSendPrivateMessage, permissionSet.isSendPrivateMessage());
			setConfig.addEntry(UserActivity.CanSendPublicMessage, permissionSet.isSendPublicMessage());
			setConfig.addEntry(UserActivity.CanServerBanUsers, permissionSet.isServerBanUsers());
			setConfig.addEntry(UserActivity.CanServerKickUsers, permissionSet.isServerKickUsers());
			setConfig.addEntry(UserActivity.CanUpdateRoomVariables, permissionSet.isUpdateRoomVariables());
			setConfig.addEntry(UserActivity.CanUpdateUserVariables, permissionSet.isUpdateUserVariables());
			setConfig.addEntry(UserActivity.CanQuickJoinGames, permissionSet.isQuickJoinGames());
			setConfig.addEntry(UserActivity.CanJoinGames, permissionSet.isJoinGames());

			// Configs are appended in the input collection's iteration order.
			addPermissionSet(setConfig);
		}
	}

	public UserPermissionsConfiguration() {
		sets = new ArrayList<PermissionSetConfig>();
	}

	/**
	 * Appends without checking for an existing config with the same id, so duplicates are kept.
	 */
	public void addPermissionSet(PermissionSetConfig config) {
		getSets().add(config);
	}

	public String getDefaultPermissionSetId() {
		return defaultPermissionSetId;
	}

	public void setDefaultPermissionSetId(String defaultPermissionSetId) {
		this.defaultPermissionSetId = defaultPermissionSetId;
	}

	public List<PermissionSetConfig> getSets() {
		return sets;
	}

}
