/*
 * Adapts an ExtensionEventHandlerEngine to the base event handler bridge, so the bridge's handler
 * object and named callbacks come from that engine. The base class receives the generic engine and
 * the shared services, and this class keeps the extension-specific engine. Every callback runs
 * inside the base class's withLockAndClassloader wrapper before it reaches the engine.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.extensions.ExtensionEventHandler;
import com.galvitix.electroserver5.extensions.api.value.EsObject;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

public class ExtensionEventHandlerBridge extends BaseEventHandlerBridge {
    /**
     * The engine from the last constructor argument, not the eventEngine argument handed to the
     * superclass. getEvent and invokeCallbackMethod both read this field.
     */
    private final ExtensionEventHandlerEngine eventEngine;
    
    public ExtensionEventHandlerBridge(String zoneName, String roomName, String className, EsObject initParams, EventHandlerEngine eventEngine, boolean synchronization, ExtensionManager extensionManager, ScheduledExecutorService scheduledExecutorService, ApiFactory apiFactory, ExtensionEventHandlerEngine extensionEventHandlerEngine) {
        super(zoneName, roomName, className, initParams, eventEngine, synchronization, extensionManager, scheduledExecutorService, apiFactory);
        this.eventEngine = extensionEventHandlerEngine;
        // Wires the handler taken straight from the extension engine argument, so it can run
        // before or after the field assignment above.
        configureEventWithApi(extensionEventHandlerEngine.getExtensionEventHandler());
    }

    @Override
    public void invokeCallbackMethod(final String methodName, final Object... args) {
        // The callback has no result, so the Callable returns null only to satisfy the wrapper's
        // signature.
        withLockAndClassloader(new Callable<Object>() {

            public Object call() throws Exception {
                getExtensionEventEngine().invokeCallbackMethod(methodName, args);
                return null;
            }
        });
    }
    
    @Override
    public ExtensionEventHandler getEvent() {
        return getExtensionEventEngine().getExtensionEventHandler();
    }
    
    public ExtensionEventHandlerEngine getExtensionEventEngine() {
        return eventEngine;
    }
    
}
