/*
 * Supplies ManagedObjectFactory code with an object of type ManagedObjectFactoryApi. That
 * interface adds nothing to ElectroServerApi, so every method comes from ElectroServerApiImpl, and
 * this subclass contributes only its type and constructor.
 */
package com.galvitix.electroserver5.extensions.api;

import com.galvitix.electroserver5.entities.BaseBridge;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.BuddyListManager;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.entities.managers.GameManager;
import com.galvitix.electroserver5.entities.managers.LanguageFilterManager;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.entities.managers.UserEventManager;
import com.galvitix.electroserver5.servers.filesystem.EsFileSystem;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

import java.util.concurrent.ScheduledExecutorService;

/**
 * The API implementation passed to the {@link com.galvitix.electroserver5.extensions.ManagedObjectFactory ManagedObjectFactory}
 * upon its creation. It is also included in the
 * {@link com.galvitix.electroserver5.extensions.ManagedObjectFactoryContext ManagedObjectFactoryContext} of other
 * events.
 */
public class ManagedObjectFactoryApiImpl extends ElectroServerApiImpl implements ManagedObjectFactoryApi {

	/**
	 * All eleven collaborators go unchanged, in declaration order, to the superclass constructor,
	 * matching EventApiImpl's constructor argument for argument. Nothing is stored, validated or
	 * defaulted here, so null handling rests with ElectroServerApiImpl.
	 */
	public ManagedObjectFactoryApiImpl(BaseBridge bridge, GatewaySender gateways, RoomManager roomManager, People people, ScheduledExecutorService scheduledExecutorService,
			LanguageFilterManager languageFilterManager, EsFileSystem fileSystem, GameManager gameManager, BuddyListManager buddyListManager,
			UserEventManager eventManager, ExtensionManager extensionManager) {
		super(bridge, gateways, roomManager, people, scheduledExecutorService, languageFilterManager, fileSystem, gameManager, buddyListManager, eventManager, extensionManager);
	}
}
