/*
 * Describes a named permission set as a flat group of boolean rights. The rights cover user
 * variables, rooms, room variables, operators, kicking and banning, plugins, messaging and games,
 * alongside an id, a name and a default flag. Every right is off by default except quickJoinGames
 * and joinGames, which start on, so a freshly built set allows joining games and nothing else.
 * Each right has its own getter and setter, and no method here combines rights or checks one
 * against another.
 */
package com.galvitix.electroserver5.servers.domain;

public class UserPermissionSet {
	
	private int permissionSetId;
	private String permissionSetName;
	/**
	 * Marks this set as the default; nothing in this class stops several sets from all carrying
	 * the flag.
	 */
	private boolean defaultPermissionSet=false;
	private boolean createUserVariables=false;
	private boolean updateUserVariables=false;
	private boolean deleteUserVariables=false;
	private boolean createRooms=false;
	private boolean joinRooms=false;
	private boolean leaveRooms=false;
	private boolean changeRoomDetails=false;
	private boolean createRoomVariables=false;
	private boolean updateRoomVariables=false;
	private boolean deleteRoomVariables=false;
	private boolean addOperators=false;
	private boolean removeOperators=false;
	/**
	 * Room-level kick and ban rights; serverKickUsers and serverBanUsers below are separate flags,
	 * and setting one pair leaves the other unchanged.
	 */
	private boolean kickUser=false;
	private boolean banUser=false;
	private boolean invokeRoomPlugins=false;
	private boolean invokeServerPlugins=false;
	private boolean sendPublicMessage=false;
	private boolean sendPrivateMessage=false;
	private boolean serverKickUsers=false;
	private boolean serverBanUsers=false;
	/**
	 * The four WithoutOperatorStatus flags are independent of kickUser, banUser, addOperators and
	 * removeOperators; this class never requires the base right to be on before one of them is
	 * true.
	 */
	private boolean kickUsersWithoutOperatorStatus=false;
	private boolean banUsersWithoutOperatorStatus=false;
	private boolean addOperatorsWithoutOperatorStatus=false;
	private boolean removeOperatorsWithoutOperatorStatus=false;
	/**
	 * Only these two rights default to true, so a caller wanting a set with no rights must turn
	 * them off explicitly.
	 */
	private boolean quickJoinGames = true;
	private boolean joinGames = true;

	/**
	 * Leaves every field at its declared initial value: id zero, name null, all rights false
	 * except the two game rights.
	 */
	public UserPermissionSet() {
	}

	public boolean isAddOperators() {
		return addOperators;
	}

	public void setAddOperators(boolean addOperators) {
		this.addOperators = addOperators;
	}

	public boolean isAddOperatorsWithoutOperatorStatus() {
		return addOperatorsWithoutOperatorStatus;
	}

	public void setAddOperatorsWithoutOperatorStatus(
			boolean addOperatorsWithoutOperatorStatus) {
		this.addOperatorsWithoutOperatorStatus = addOperatorsWithoutOperatorStatus;
	}

	public boolean isBanUser() {
		return banUser;
	}

	public void setBanUser(boolean banUser) {
		this.banUser = banUser;
	}

	public boolean isBanUsersWithoutOperatorStatus() {
		return banUsersWithoutOperatorStatus;
	}

	public void setBanUsersWithoutOperatorStatus(
			boolean banUsersWithoutOperatorStatus) {
		this.banUsersWithoutOperatorStatus = banUsersWithoutOperatorStatus;
	}

	public boolean isChangeRoomDetails() {
		return changeRoomDetails;
	}

	public void setChangeRoomDetails(boolean changeRoomDetails) {
		this.changeRoomDetails = changeRoomDetails;
	}

	public boolean isCreateRooms() {
		return createRooms;
	}

	public void setCreateRooms(boolean createRooms) {
		this.createRooms = createRooms;
	}

	public boolean isCreateRoomVariables() {
		return createRoomVariables;
	}

	public void setCreateRoomVariables(boolean createRoomVariables) {
		this.createRoomVariables = createRoomVariables;
	}

	public boolean isCreateUserVariables() {
		return createUserVariables;
	}

	public void setCreateUserVariables(boolean createUserVariables) {
		this.createUserVariables = createUserVariables;
	}

	public boolean isLeaveRooms() {
		return leaveRooms;
	}

	/**
	 * Stores its argument, named deleteRooms, into leaveRooms, which isLeaveRooms reads back; this
	 * class has no separate delete-rooms field.
	 */
	public void setLeaveRooms(boolean deleteRooms) {
		this.leaveRooms = deleteRooms;
	}

	public boolean isDeleteRoomVariables() {
		return deleteRoomVariables;
	}

	public void setDeleteRoomVariables(boolean deleteRoomVariables) {
		this.deleteRoomVariables = deleteRoomVariables;
	}

	public boolean isDeleteUserVariables() {
		return deleteUserVariables;
	}

	public void setDeleteUserVariables(boolean deleteUserVariables) {
		this.deleteUserVariables = deleteUserVariables;
	}

	public boolean isInvokeRoomPlugins() {
		return invokeRoomPlugins;
	}

	public void setInvokeRoomPlugins(boolean invokeRoomPlugins) {
		this.invokeRoomPlugins = invokeRoomPlugins;
	}

	public boolean isInvokeServerPlugins() {
		return invokeServerPlugins;
	}

	public void setInvokeServerPlugins(boolean invokeServerPlugins) {
		this.invokeServerPlugins = invokeServerPlugins;
	}

	public boolean isKickUser() {
		return kickUser;
	}

	public void setKickUser(boolean kickUser) {
		this.kickUser = kickUser;
	}

	public boolean isKickUsersWithoutOperatorStatus() {
		return kickUsersWithoutOperatorStatus;
	}

	public void setKickUsersWithoutOperatorStatus(
			boolean kickUsersWithoutOperatorStatus) {
		this.kickUsersWithoutOperatorStatus = kickUsersWithoutOperatorStatus;
	}

	/**
	 * Zero until set; this class assigns no id of its own.
	 */
	public int getPermissionSetId() {
		return permissionSetId;
	}

	public void setPermissionSetId(int permissionSetId) {
		this.permissionSetId = permissionSetId;
	}

	public String getPermissionSetName() {
		return permissionSetName;
	}

	/**
	 * Any string, null included, is stored as given.
	 */
	public void setPermissionSetName(String permissionSetName) {
		this.permissionSetName = permissionSetName;
	}

	public boolean isRemoveOperators() {
		return removeOperators;
	}

	public void setRemoveOperators(boolean removeOperators) {
		this.removeOperators = removeOperators;
	}

	public boolean isRemoveOperatorsWithoutOperatorStatus() {
		return removeOperatorsWithoutOperatorStatus;
	}

	public void setRemoveOperatorsWithoutOperatorStatus(
			boolean removeOperatorWithoutOperatorStatus) {
		// The parameter name is singular, but the value goes to
		// removeOperatorsWithoutOperatorStatus.
		this.removeOperatorsWithoutOperatorStatus = removeOperatorWithoutOperatorStatus;
	}

	public boolean isSendPrivateMessage() {
		return sendPrivateMessage;
	}

	public void setSendPrivateMessage(boolean sendPrivateMessage) {
		this.sendPrivateMessage = sendPrivateMessage;
	}

	public boolean isSendPublicMessage() {
		return sendPublicMessage;
	}

	public void setSendPublicMessage(boolean sendPublicMessage) {
		this.sendPublicMessage = sendPublicMessage;
	}

	public boolean isServerBanUsers() {
		return serverBanUsers;
	}

	public void setServerBanUsers(boolean serverBanUsers) {
		this.serverBanUsers = serverBanUsers;
	}

	public boolean isServerKickUsers() {
		return serverKickUsers;
	}

	public void setServerKickUsers(boolean serverKickUsers) {
		this.serverKickUsers = serverKickUsers;
	}

	public boolean isJoinRooms() {
		return joinRooms;
	}

	/**
	 * Stores its argument, named updateRooms, into joinRooms, which isJoinRooms reads back; no
	 * update-rooms field exists.
	 */
	public void setJoinRooms(boolean updateRooms) {
		this.joinRooms = updateRooms;
	}

	public boolean isUpdateRoomVariables() {
		return updateRoomVariables;
	}

	public void setUpdateRoomVariables(boolean updateRoomVariables) {
		this.updateRoomVariables = updateRoomVariables;
	}

	public boolean isUpdateUserVariables() {
		return updateUserVariables;
	}

	public void setUpdateUserVariables(boolean updateUserVariables) {
		this.updateUserVariables = updateUserVariables;
	}

	public boolean isDefaultPermissionSet() {
		return defaultPermissionSet;
	}

	/**
	 * Changes the flag on this object only; any other set already marked default keeps its flag.
	 */
	public void setDefaultPermissionSet(boolean defaultPermissionSet) {
		this.defaultPermissionSet = defaultPermissionSet;
	}

	/**
	 * Set independently of joinGames, so quick join can stay on while joinGames is off.
	 */
	public boolean isQuickJoinGames() {
		return quickJoinGames;
	}

	public void setQuickJoinGames(boolean quickJoinGames) {
		this.quickJoinGames = quickJoinGames;
	}

	public boolean isJoinGames() {
		return joinGames;
	}

	public void setJoinGames(boolean joinGames) {
		this.joinGames = joinGames;
	}
}
