/*
 * Adapts an ExtensionLifecycleEventHandlerEngine to the base event handler bridge. The same engine
 * instance serves as the generic engine for the superclass and as the source of the lifecycle
 * handler and of named callbacks. Each callback is wrapped in withLockAndClassloader from the base
 * class.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.extensions.ExtensionLifecycleEventHandler;
import com.galvitix.electroserver5.extensions.api.value.EsObject;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

public class ExtensionLifecycleEventHandlerBridge extends BaseEventHandlerBridge {
    
    private final ExtensionLifecycleEventHandlerEngine eventEngine;
    
    public ExtensionLifecycleEventHandlerBridge(String zoneName, String roomName, String className, EsObject initParams, ExtensionLifecycleEventHandlerEngine eventEngine, boolean synchronization, ExtensionManager extensionManager, ScheduledExecutorService scheduledExecutorService, ApiFactory apiFactory) {
        super(zoneName, roomName, className, initParams, eventEngine, synchronization, extensionManager, scheduledExecutorService, apiFactory);
        // Must come before configureEventWithApi(getEvent()), because getEvent dereferences this
        // field and would throw a NullPointerException if it were still unset.
        this.eventEngine = eventEngine;
        configureEventWithApi(getEvent());
    }
    
    @Override
    public void invokeCallbackMethod(final String methodName, final Object... args) {
        // Returns null from the Callable because the engine call yields nothing; only its side
        // effects and its exceptions matter.
        withLockAndClassloader(new Callable<Object>() {

            public Object call() throws Exception {
                eventEngine.invokeCallbackMethod(methodName, args);
                return null;
            }
        });
    }
    
    @Override
    public ExtensionLifecycleEventHandler getEvent() {
        return eventEngine.getExtensionLifecycleEventHandler();
    }
    
}
