/*
 * Turns a plugin's calls into operations on the PluginBridge it was built with, the GameManager
 * and the RoomManager. User names are turned into ConnectedUser objects before delegation, and
 * ConnectedUser results are turned back into names. Most room, user-variable and queue methods
 * first ask the bridge whether the plugin is server-level and, if it is, throw a RuntimeException,
 * so those calls only work in a room-level plugin. The game methods skip that check and key each
 * GameManager call by the bridge's game id. The constructor passes the shared services on to
 * ElectroServerApiImpl and keeps its own references to the bridge and the two managers.
 */
package com.galvitix.electroserver5.extensions.api;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.PluginBridge;
import com.galvitix.electroserver5.entities.Zone;
import com.galvitix.electroserver5.entities.managers.BuddyListManager;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.entities.managers.GameManager;
import com.galvitix.electroserver5.entities.managers.LanguageFilterManager;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.entities.managers.UserEventManager;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ScheduledExecutorService;

public class PluginApiImpl extends ElectroServerApiImpl implements PluginApi {

	/**
	 * Source of the plugin's level, zone id, room id, game id, users and per-user variables; it is
	 * assigned only in the constructor.
	 */
	private PluginBridge pluginBridge;
	
	private final GameManager gameManager;
	private final RoomManager roomManager;

	public PluginApiImpl(PluginBridge pluginBridge, GatewaySender gateways, GameManager gameManager, RoomManager roomManager, People people, ScheduledExecutorService scheduledExecutorService,
                         LanguageFilterManager languageFilterManager, EsFileSystemApi fileSystem, BuddyListManager buddyListManager, UserEventManager eventManager,
                         ExtensionManager extensionManager) {
		// The same bridge and managers also go to the base class, whose getUserFromName and
		// getUsersFromNameList the methods below use to resolve user names.
		super(pluginBridge, gateways, roomManager, people, scheduledExecutorService, languageFilterManager, fileSystem, gameManager, buddyListManager, eventManager, extensionManager);
		this.pluginBridge = pluginBridge;
		this.gameManager = gameManager;
		this.roomManager = roomManager;
	}

	/**
	 * Defined as the negation of the bridge's flag, so exactly one of isRoomLevel and
	 * isServerLevel is true for a given bridge state.
	 */
	public boolean isRoomLevel() {
		return !pluginBridge.isServerLevel();
	}

	public boolean isServerLevel() {
		return pluginBridge.isServerLevel();
	}
	
	public int getZoneId() {
		if (isServerLevel()) {
			throw new RuntimeException("This API call can only be invoked in a room-level plugin.");
		} else {
			return pluginBridge.getZoneId();
		}

	}

	public int getRoomId() {
		if (isServerLevel()) {
			throw new RuntimeException("This API call can only be invoked in a room-level plugin.");
		} else {
			return pluginBridge.getRoomId();
		}
	}

	/**
	 * The name is resolved through the RoomManager's Zone object for the bridge's zone id, not
	 * read from the bridge itself.
	 */
	public String getZoneName() {
		if (isServerLevel()) {
			throw new RuntimeException("This API call can only be invoked in a room-level plugin.");
		} else {
			return roomManager.getZone(getZoneId()).getZoneName();
		}
	}

	/**
	 * Two-step lookup: it finds the Zone by the bridge's zone id, then finds the room by the
	 * bridge's room id inside that zone and returns its name.
	 */
	public String getRoomName() {
		if (isServerLevel()) {
			throw new RuntimeException("This API call can only be invoked in a room-level plugin.");
		} else {
			Zone zone = roomManager.getZone(getZoneId());
			return zone.getRoom(getRoomId()).getRoomName();
		}
	}

	/**
	 * The user is looked up before the level check, so whatever getUserFromName does with the name
	 * happens even when the call then throws for a server-level plugin; the same order holds in
	 * the other per-user methods below.
	 */
	public Object getUserPluginVariable(String userName, Object name) {
		ConnectedUser user = getUserFromName(userName);
		if (isServerLevel()) {
			throw new RuntimeException("This API call can only be invoked in a room-level plugin.");
		} else {
			return pluginBridge.getUserPluginVariable(user, name);
		}
	}

	public void setUserPluginVariable(String userName, Object name, Object value) {
		ConnectedUser user = getUserFromName(userName);
		if (isServerLevel()) {
			throw new RuntimeException("This API call can only be invoked in a room-level plugin.");
		} else {
			pluginBridge.setUserPluginVariable(user, name, value);
		}
	}

	public Object removeUserPluginVariable(String userName, Object name) {
		ConnectedUser user = getUserFromName(userName);
		if (isServerLevel()) {
			throw new RuntimeException("This API call can only be invoked in a room-level plugin.");
		} else {
			return pluginBridge.removeUserPluginVariable(user, name);
		}
	}

	public EsObject getUserEsObject(String userName) {
		ConnectedUser user = getUserFromName(userName);
		if (isServerLevel()) {
			throw new RuntimeException("This API call can only be invoked in a room-level plugin.");
		} else {
			return pluginBridge.getUserEsObject(user);
		}
	}

	/**
	 * No level check here; it copies each user's name into a new list presized to the bridge's
	 * user count, in the bridge's iteration order, so no users gives an empty list.
	 */
	public Collection<String> getUsers() {
		Collection<ConnectedUser> users = pluginBridge.getUsers();
		Collection<String> userNames = new ArrayList<String>(users.size());
		for (ConnectedUser user : users) {
			userNames.add(user.getUserName());
		}
		return userNames;
	}

	/**
	 * Overloads without a message name pass null as the name and delegate, so the level check and
	 * bridge call happen in one place.
	 */
	public void sendQueuedPluginMessageToRoom(EsObjectRO variable) {
		sendQueuedPluginMessageToRoom(null, variable);
	}

	public void sendQueuedPluginMessageToRoom(String messageName, EsObjectRO variable) {
		if (isServerLevel()) {
			throw new RuntimeException("This API call can only be invoked in a room-level plugin.");
		} else {
			// Overloads without a Reliability argument always queue with ReliableOrdered; the
			// overloads further down pass the caller's choice through unchanged.
			pluginBridge.sendQueuedPluginMessageToRoom(messageName, variable, Message.Reliability.ReliableOrdered);
		}
	}

	public void sendQueuedPluginMessageToUsers(Collection<String> userNames, EsObjectRO variable) {
		sendQueuedPluginMessageToUsers(null, userNames, variable);
	}
	
	public void sendQueuedPluginMessageToUsers(String messageName, Collection<String> userNames, EsObjectRO variable) {
		if (isServerLevel()) {
			throw new RuntimeException("This API call can only be invoked in a room-level plugin.");
		} else {
			// Names are converted to ConnectedUser objects by the base class before the bridge is
			// called, because the bridge queues to users rather than to names.
			Collection<ConnectedUser> users = getUsersFromNameList(userNames);
			pluginBridge.sendQueuedPluginMessageToUsers(messageName, users, variable, Message.Reliability.ReliableOrdered);
		}
	}

	public void sendQueuedPluginMessageToUser(String userName, EsObjectRO variable) {
		sendQueuedPluginMessageToUser(null, userName, variable);
	}
	
	public void sendQueuedPluginMessageToUser(String name, String userName, EsObjectRO variable) {
		ConnectedUser user = getUserFromName(userName);
		if (isServerLevel()) {
			throw new RuntimeException("This API call can only be invoked in a room-level plugin.");
		} else {
			pluginBridge.sendQueuedPluginMessageToUser(name, user, variable, Message.Reliability.ReliableOrdered);
		}
	}

	public void sendQueuedPluginMessageToRoom(EsObjectRO variable, Message.Reliability reliability) {
		sendQueuedPluginMessageToRoom(null, variable, reliability);
	}
	
	public void sendQueuedPluginMessageToRoom(String messageName, EsObjectRO variable, Message.Reliability reliability) {
		if (isServerLevel()) {
			throw new RuntimeException("This API call can only be invoked in a room-level plugin.");
		} else {
			pluginBridge.sendQueuedPluginMessageToRoom(messageName, variable, reliability);
		}
	}

	public void sendQueuedPluginMessageToUsers(Collection<String> userNames, EsObjectRO variable, Message.Reliability reliability) {
		sendQueuedPluginMessageToUsers(null, userNames, variable, reliability);
	}

	public void sendQueuedPluginMessageToUsers(String messageName, Collection<String> userNames, EsObjectRO variable, Message.Reliability reliability) {
		if (isServerLevel()) {
			throw new RuntimeException("This API call can only be invoked in a room-level plugin.");
		} else {
			Collection<ConnectedUser> users = getUsersFromNameList(userNames);
			pluginBridge.sendQueuedPluginMessageToUsers(messageName, users, variable, reliability);
		}
	}

	public void sendQueuedPluginMessageToUser(String userName, EsObjectRO variable, Message.Reliability reliability) {
		sendQueuedPluginMessageToUser(null, userName, variable, reliability);
	}
	
	public void sendQueuedPluginMessageToUser(String name, String userName, EsObjectRO variable, Message.Reliability reliability) {
		ConnectedUser user = getUserFromName(userName);
		if (isServerLevel()) {
			throw new RuntimeException("This API call can only be invoked in a room-level plugin.");
		} else {
			pluginBridge.sendQueuedPluginMessageToUser(name, user, variable, reliability);
		}
	}

	/**
	 * The frequency is the tick time in milliseconds that the interface documents, and it is
	 * passed unchanged to the bridge.
	 */
	public void startQueue(long frequency) {
		if (isServerLevel()) {
			throw new RuntimeException("This API call can only be invoked in a room-level plugin.");
		} else {
			pluginBridge.startMessageQueue(frequency);
		}
	}

	public void stopQueue() {
		if (isServerLevel()) {
			throw new RuntimeException("This API call can only be invoked in a room-level plugin.");
		} else {
			pluginBridge.stopMessageQueue();
		}
	}

	public void pauseQueue() {
		if (isServerLevel()) {
			throw new RuntimeException("This API call can only be invoked in a room-level plugin.");
		} else {
			pluginBridge.pauseMessageQueue();
		}
	}

	public void resumeQueue() {
		if (isServerLevel()) {
			throw new RuntimeException("This API call can only be invoked in a room-level plugin.");
		} else {
			pluginBridge.resumeMessageQueue();
		}
	}
	
	/**
	 * The game methods run no level check; each one asks the GameManager using whatever game id
	 * the bridge reports.
	 */
	@Override
	public boolean isGameRoom() {
		return gameManager.isGameRoom(pluginBridge.getGameId());
	}

	@Override
	public void setGameLockState(boolean newLockValue) {
		gameManager.updateGameLock(pluginBridge.getGameId(), newLockValue);
	}

	@Override
	public boolean isGameLocked() {
		return gameManager.isGameLocked(pluginBridge.getGameId());
	}

	@Override
	public void setGameHiddenState(boolean newHiddenValue) {
		gameManager.setGameHiddenState(pluginBridge.getGameId(), newHiddenValue);
	}

	@Override
	public boolean isGameHidden() {
		return gameManager.isGameHidden(pluginBridge.getGameId());
	}

	@Override
	public EsObject getGameDetails() {
		return gameManager.getGameDetails(pluginBridge.getGameId());
	}

	@Override
	public void setGameDetails(EsObject gameDetails) {
		gameManager.updateGameDetails(pluginBridge.getGameId(), gameDetails);
	}

	/**
	 * Returns -1 when the GameManager says the bridge's game id is not a game room. For example,
	 * if the bridge reports 7 but isGameRoom is false, the result is -1; if it is true, the result
	 * is 7.
	 */
	@Override
	public int getGameId() {
		if (isGameRoom()) {
			return pluginBridge.getGameId();
		}
		return -1;
	}
}
