/*
 * Runs a LogoutEventHandler's logout callback through withLockAndClassloader from the base bridge.
 * The constructor hands the engine to the base class, keeps a typed reference and configures the
 * handler with the API through getEvent. Because getEvent reads eventEngine, that field must be
 * assigned before configuration.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.extensions.LogoutEventHandler;
import com.galvitix.electroserver5.extensions.api.value.EsObject;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

public class LogoutEventHandlerBridge extends BaseEventHandlerBridge {
	private final LogoutEventHandlerEngine eventEngine;

	public LogoutEventHandlerBridge(String extensionName, String name, String handle, EsObject initParams,
			LogoutEventHandlerEngine eventEngine, boolean useSynchronization, ExtensionManager extensionManager,
			ScheduledExecutorService scheduler, ApiFactory factory) {
		super(extensionName, name, handle, initParams, eventEngine, useSynchronization, extensionManager, scheduler, factory);
		// Must run before configureEventWithApi below, because getEvent reads this field; in the
		// reverse order getEvent would dereference null.
		this.eventEngine = eventEngine;
		configureEventWithApi(getEvent());
	}

	public void executeLogout(User user) {
		// Only the user name is captured for the call made inside withLockAndClassloader.
		final String userName = user.getUserName();
		withLockAndClassloader(new Callable() {
			public Object call() throws Exception {
				getEvent().executeLogout(userName);
				return null;
			}
		});
	}

	@Override
	public void invokeCallbackMethod(final String methodName, final Object... args) {
		withLockAndClassloader(new Callable() {
			public Object call() throws Exception {
				eventEngine.invokeCallbackMethod(methodName, args);
				return null;
			}
		});
	}

	@Override
	public LogoutEventHandler getEvent() {
		return eventEngine.getLogoutEventHandler();
	}

}
