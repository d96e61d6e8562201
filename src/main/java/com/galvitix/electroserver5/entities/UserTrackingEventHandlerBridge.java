/*
 * Connects an extension's user-tracking handler to the server: join and leave notifications and
 * named callback invocations are each wrapped in a Callable and run through withLockAndClassloader
 * from BaseEventHandlerBridge. The handler is not stored here; getEvent asks the engine on every
 * call, so each call goes to whatever handler the engine returns at that moment.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.extensions.UserTrackingEventHandler;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.UserTrackingContext;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

public class UserTrackingEventHandlerBridge extends BaseEventHandlerBridge {

    private final UserTrackingEventHandlerEngine eventEngine;

    public UserTrackingEventHandlerBridge(final String extensionName, final String name, final String handle, final EsObject initParams, final UserTrackingEventHandlerEngine engine, final boolean useSynchronization, final ExtensionManager extensionManager, final ScheduledExecutorService scheduler, final ApiFactory factory) {
        super(extensionName, name, handle, initParams, engine, useSynchronization, extensionManager, scheduler, factory);
        // eventEngine has to be assigned before the next line, because getEvent reads it; in the
        // other order getEvent would run with a null engine and throw NullPointerException.
        this.eventEngine = engine;
        configureEventWithApi(getEvent());
    }

    public void userDidJoinRoom(final UserTrackingContext context){
        // The handler method returns nothing, so the Callable returns null and the result of
        // withLockAndClassloader is dropped.
        withLockAndClassloader(new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                getEvent().userDidJoinRoom(context);
                return null;
            }
        });
    }

    public void userDidLeaveRoom(final UserTrackingContext context){
        // Same wrapping as userDidJoinRoom, forwarding the leave context unchanged.
        withLockAndClassloader(new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                getEvent().userDidLeaveRoom(context);
                return null;
            }
        });
    }

    @Override
    public void invokeCallbackMethod(final String methodName, final Object... args) {
        // The method name and arguments go to the engine unchanged, inside the same
        // withLockAndClassloader call as the events.
        withLockAndClassloader(new Callable<Object>(){
            @Override
            public Object call() throws Exception {
                eventEngine.invokeCallbackMethod(methodName, args);
                return null;
            }
        });
    }

    @Override
    public UserTrackingEventHandler getEvent() {
        return eventEngine.getUserTrackingEventHandler();
    }
}
