/*
 * Adapts a private message handler held by an engine to the event bridge base class. The
 * constructor passes the engine to the base class, keeps it under its narrower type and configures
 * the handler. Each later call wraps the handler or engine call in an anonymous Callable and runs
 * it through withLockAndClassloader.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.extensions.ChainAction;
import com.galvitix.electroserver5.extensions.PrivateMessageEventHandler;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.UserPrivateMessageContext;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Runs a private message event handler, with every call going through the base bridge's
 * withLockAndClassloader wrapper.
 */
public class PrivateMessageEventHandlerBridge extends BaseEventHandlerBridge {
    /**
     * Kept as a PrivateMessageEventHandlerEngine so getEvent and invokeCallbackMethod can reach
     * the private message handler directly.
     */
    private final PrivateMessageEventHandlerEngine eventEngine;

    public PrivateMessageEventHandlerBridge(String extensionName, String name, String handle, EsObject initParams,
            PrivateMessageEventHandlerEngine eventEngine, boolean useSynchronization, ExtensionManager extensionManager,
            ScheduledExecutorService scheduler, ApiFactory factory) {
        super(extensionName, name, handle, initParams, eventEngine, useSynchronization, extensionManager, scheduler,
                factory);
        this.eventEngine = eventEngine;
        // The handler is configured with the API once, at construction.
        configureEventWithApi(eventEngine.getPrivateMessageEventHandler());
    }

    /**
     * Returns the handler's verdict on the message: anything but OkAndContinue ends the chain.
     */
    public ChainAction userSendPrivateMessage(final UserPrivateMessageContext context) {
        // context is final so the anonymous Callable can capture it, and the handler's ChainAction
        // comes back as the Callable's result.
        return withLockAndClassloader(new Callable<ChainAction>() {
            public ChainAction call() throws Exception {
                return getEvent().userSendPrivateMessage(context);
            }
        });
    }

    @Override
    public void invokeCallbackMethod(final String methodName, final Object... args) {
        withLockAndClassloader(new Callable<Object>() {
            public Object call() throws Exception {
                eventEngine.invokeCallbackMethod(methodName, args);
                // The callback has no result, so the Callable returns null and the value from
                // withLockAndClassloader is dropped.
                return null;
            }
        });
    }

    @Override
    public PrivateMessageEventHandler getEvent() {
        // Fetches the handler from the engine on every call rather than caching it, so a call sees
        // whatever the engine returns at that moment.
        return eventEngine.getPrivateMessageEventHandler();
    }

}
