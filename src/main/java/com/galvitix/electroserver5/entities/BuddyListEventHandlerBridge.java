/*
 * Adapts the buddy-list event handler supplied by its engine to the bridge's call path. Each add,
 * remove or callback invocation is wrapped in withLockAndClassloader, so it runs under the handler
 * class's loader and the optional bridge lock, with exceptions logged and rethrown unchecked.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.extensions.BuddyListEventHandler;
import com.galvitix.electroserver5.extensions.ChainAction;
import com.galvitix.electroserver5.extensions.api.value.EsObject;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

public class BuddyListEventHandlerBridge extends BaseEventHandlerBridge {

    private final BuddyListEventHandlerEngine eventEngine;

    public BuddyListEventHandlerBridge(String extensionName, String name, String handle, EsObject initParams, BuddyListEventHandlerEngine engine, boolean useSynchronization, ExtensionManager extensionManager, ScheduledExecutorService scheduler, ApiFactory factory) {
        super(extensionName, name, handle, initParams, engine, useSynchronization, extensionManager, scheduler, factory);
        this.eventEngine = engine;
        // Must run after eventEngine is assigned, because getEvent reads it to find the handler
        // that receives the event API.
        configureEventWithApi(getEvent());
    }

    /**
     * The handler's ChainAction is returned to the caller unchanged.
     */
    public ChainAction userAddBuddy(final User user, final String buddyName, final EsObject esObject) {
        return withLockAndClassloader(new Callable<ChainAction>() {
            public ChainAction call() throws Exception {
                return getEvent().userAddBuddy(user, buddyName, esObject);
            }
        });
    }

    public void userRemoveBuddy(final User user, final String buddyName) {
        withLockAndClassloader(new Callable<Object>() {
            public Object call() throws Exception {
                getEvent().userRemoveBuddy(user, buddyName);
                return null;
            }
        });
    }

    @Override
    public void invokeCallbackMethod(final String methodName, final Object... args) {
        withLockAndClassloader(new Callable<Object>() {
            public Object call() throws Exception {
                eventEngine.invokeCallbackMethod(methodName, args);
                return null;
            }
        });
    }

    @Override
    public BuddyListEventHandler getEvent() {
        return eventEngine.getBuddyListEventHandler();
    }
}
