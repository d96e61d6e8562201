/*
 * Builds a bridge for one user-variable event handler declared by an extension. createEvent picks
 * an engine by the holder's plugin type and creates it while the holder's class loader is the
 * thread context loader. It then merges the holder's initialization parameters with the caller's.
 * Both go to a new UserVariableEventHandlerBridge, together with the scheduler and API factory
 * kept from construction.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.entities.ApiFactory;
import com.galvitix.electroserver5.entities.ExtensionClassHolder;
import com.galvitix.electroserver5.entities.JavaUserVariableEventHandlerEngine;
import com.galvitix.electroserver5.entities.UserVariableEventHandlerBridge;
import com.galvitix.electroserver5.entities.UserVariableEventHandlerEngine;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

import java.util.concurrent.ScheduledExecutorService;

public class UserVariableEventFactory {

	private ScheduledExecutorService scheduler;
	private final ApiFactory factory;

	public UserVariableEventFactory(ScheduledExecutorService scheduler, ApiFactory factory) {
		this.scheduler = scheduler;
		this.factory = factory;
	}

	/**
	 * The engine is built inside try/finally, so the caller's context class loader is restored
	 * whether construction succeeds or throws. The parameters and the bridge are made only after
	 * that restore.
	 */
	public UserVariableEventHandlerBridge createEvent(ExtensionClassHolder holder, String name, String handle, EsObjectRO additionalParameters, ExtensionManager extensionManager) {
		ClassLoader currentContextLoader = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(holder.getClassLoader());
		UserVariableEventHandlerEngine eventEngine;
		try {
			Class eventClass = holder.getExtensionClass();

			// ActionScript and Ruby engines are loaded by class name through reflection. Each gets
			// the holder's script contents as its single String constructor argument.
			if (holder.getPluginType() == PluginType.ActionScript) {
				Class<? extends UserVariableEventHandlerEngine> engineClass = Class.forName("com.galvitix.electroserver5.entities.ActionScriptUserVariableEventHandlerEngine").asSubclass(UserVariableEventHandlerEngine.class);
				eventEngine = (UserVariableEventHandlerEngine) engineClass.getConstructor(String.class).newInstance(holder.getScriptContents());
			} else if (holder.getPluginType() == PluginType.Ruby) {
				Class<? extends UserVariableEventHandlerEngine> engineClass = Class.forName("com.galvitix.electroserver5.entities.RubyUserVariableEventHandlerEngine").asSubclass(UserVariableEventHandlerEngine.class);
				eventEngine = (UserVariableEventHandlerEngine) engineClass.getConstructor(String.class).newInstance(holder.getScriptContents());
			} else {
				// Any other plugin type is treated as Java: the extension class is created through
				// its no-argument constructor and must implement UserVariableEventHandler.
				Object eventObject = eventClass.newInstance();
				if (eventObject instanceof UserVariableEventHandler) {
					UserVariableEventHandler event = (UserVariableEventHandler) eventObject;
					eventEngine = new JavaUserVariableEventHandlerEngine(event);
				} else {
					throw new RuntimeException("User variable event handlers must implement the UserVariableEventHandler interface");
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("Failed to propery instantiate user variable event handler '" + holder.getExtension().getName() + "." + holder.getHandle() + "'", e);
		} finally {
			Thread.currentThread().setContextClassLoader(currentContextLoader);
		}
		EsObject defaultParameters = holder.getInitializationParameters();
		// A fresh EsObject gets the holder's defaults first and the caller's additional parameters
		// second, so the bridge receives this new object rather than the holder's own.
		EsObject initializationParameters = new EsObject();
		initializationParameters.addAll(defaultParameters);
		initializationParameters.addAll(additionalParameters);

		return new UserVariableEventHandlerBridge(holder.getExtension().getName(), name, handle, initializationParameters, eventEngine, holder.useSynchronization(), extensionManager, scheduler, factory);
	}
}
