/*
 * Runs a LoginEventHandler's callbacks through withLockAndClassloader from the base bridge. The
 * constructor passes the engine to the base class, keeps its own typed reference and configures
 * the handler with the API before any call. executeLogin returns the handler's ChainAction, while
 * executeUserDidLogin and invokeCallbackMethod return nothing.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.extensions.ChainAction;
import com.galvitix.electroserver5.extensions.LoginContext;
import com.galvitix.electroserver5.extensions.LoginEventHandler;
import com.galvitix.electroserver5.extensions.api.value.EsObject;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

public class LoginEventHandlerBridge extends BaseEventHandlerBridge {
	private final LoginEventHandlerEngine eventEngine;

	public LoginEventHandlerBridge(String extensionName, String name, String handle, EsObject initParams,
			LoginEventHandlerEngine eventEngine, boolean useSynchronization, ExtensionManager extensionManager,
			ScheduledExecutorService scheduler, ApiFactory factory) {
		super(extensionName, name, handle, initParams, eventEngine, useSynchronization, extensionManager, scheduler,
				factory);
		// Kept as the LoginEventHandlerEngine subtype so getEvent can reach getLoginEventHandler
		// without a cast.
		this.eventEngine = eventEngine;
		LoginEventHandler loginEvent = eventEngine.getLoginEventHandler();
		configureEventWithApi(loginEvent);
	}

	public ChainAction executeLogin(final LoginContext context) {
		// The Callable returns Object and the result is cast back here, so whatever
		// withLockAndClassloader returns must be a ChainAction or null.
		return (ChainAction) withLockAndClassloader(new Callable() {
			public Object call() throws Exception {
				return getEvent().executeLogin(context);
			}
		});
	}

	public void executeUserDidLogin(User user) {
		// The name is read before the Callable is built, so only the string, not the User, is
		// captured and handed to the handler.
		final String userName = user.getUserName();
		withLockAndClassloader(new Callable() {
			public Object call() throws Exception {
				getEvent().userDidLogin(userName);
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
	public LoginEventHandler getEvent() {
		// Asks the engine on every call rather than caching, so it returns whatever handler the
		// engine currently holds.
		return eventEngine.getLoginEventHandler();
	}

}
