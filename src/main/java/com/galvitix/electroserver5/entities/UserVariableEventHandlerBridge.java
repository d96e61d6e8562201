/*
 * Connects an extension's user-variable handler to the server: the create, delete and update
 * events and named callbacks are each wrapped in a Callable and run through withLockAndClassloader
 * from BaseEventHandlerBridge. Unlike the user-tracking bridge, the three variable events hand the
 * handler's ChainAction back to the caller. The handler is looked up from the engine on every call
 * instead of being stored.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.extensions.ChainAction;
import com.galvitix.electroserver5.extensions.UserVariableEventHandler;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.UserVariableUpdateContext;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

public class UserVariableEventHandlerBridge extends BaseEventHandlerBridge {

    private final UserVariableEventHandlerEngine eventEngine;

    public UserVariableEventHandlerBridge(final String extensionName, final String name, final String handle, final EsObject initParams, final UserVariableEventHandlerEngine engine, final boolean useSynchronization, final ExtensionManager extensionManager, final ScheduledExecutorService scheduler, final ApiFactory factory) {
        super(extensionName, name, handle, initParams, engine, useSynchronization, extensionManager, scheduler, factory);
        // Must follow the assignment above, since getEvent reads eventEngine; otherwise getEvent
        // would hit a null engine and throw NullPointerException.
        this.eventEngine = engine;
        configureEventWithApi(getEvent());
    }

    public ChainAction userVariableCreated(final UserVariableUpdateContext context){
        // Callable is typed to ChainAction so the handler's answer comes back through
        // withLockAndClassloader's return value to the caller.
        return withLockAndClassloader(new Callable<ChainAction>() {

            @Override
            public ChainAction call() throws Exception {
                return getEvent().userVariableCreated(context);
            }
        });
    }

    public ChainAction userVariableDeleted(final UserVariableUpdateContext context){
        // Same pattern as userVariableCreated, returning the handler's ChainAction for the delete
        // event.
        return withLockAndClassloader(new Callable<ChainAction>() {

            @Override
            public ChainAction call() throws Exception {
                return getEvent().userVariableDeleted(context);
            }
        });
    }

    public ChainAction userVariableUpdated(final UserVariableUpdateContext context){
        // Same pattern again for an update, with the context passed through unchanged.
        return withLockAndClassloader(new Callable<ChainAction>() {

            @Override
            public ChainAction call() throws Exception {
                return getEvent().userVariableUpdated(context);
            }
        });
    }

    @Override
    public void invokeCallbackMethod(final String methodName, final Object... args) {
        // Callbacks return nothing to the caller; the Callable returns null and that result is
        // dropped.
        withLockAndClassloader(new Callable<Object>(){
            @Override
            public Object call() throws Exception {
                eventEngine.invokeCallbackMethod(methodName, args);
                return null;
            }
        });
    }

    @Override
    public UserVariableEventHandler getEvent() {
        return eventEngine.getUserVariableEventHandler();
    }
}
