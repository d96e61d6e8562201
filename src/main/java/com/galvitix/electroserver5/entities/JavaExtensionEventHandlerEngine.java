/*
 * Wraps a Java extension event handler as an engine, recording at construction whether the handler
 * also implements the lifecycle interface, so lifecycle calls are reached through
 * getEventHandlerLifeCycle while invoking callbacks by name is rejected.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;
import com.galvitix.electroserver5.extensions.ExtensionEventHandler;

/**
 * Engine for an extension event handler written in Java.
 */
public class JavaExtensionEventHandlerEngine implements ExtensionEventHandlerEngine {
    
    private boolean lifeCycleSupported = false;
    /**
     * The setters change the handler and the lifecycle flag independently, so replacing the
     * handler later does not recompute the flag.
     */
    private ExtensionEventHandler extensionEventHandler;
    
    public JavaExtensionEventHandlerEngine(ExtensionEventHandler extensionEventHandler) {
        // A null handler is accepted here, and instanceof then yields false, leaving lifecycle
        // unsupported.
        setExtensionEventHandler(extensionEventHandler);
        // Set from the handler's type, so getEventHandlerLifeCycle casts only a lifecycle handler.
        setLifeCycleSupported(extensionEventHandler instanceof EventHandlerLifeCycle);
    }
    
    public EventHandlerLifeCycle getEventHandlerLifeCycle() {
        if (isLifeCycleSupported()) {
            return (EventHandlerLifeCycle) getExtensionEventHandler();
        }
        // Callers must check for null, which is returned for any handler that is not a lifecycle
        // handler.
        return null;
    }
    
    public boolean isLifeCycleSupported() {
        return lifeCycleSupported;
    }
    
    public void setLifeCycleSupported(boolean lifeCycleSupported) {
        this.lifeCycleSupported = lifeCycleSupported;
    }
    
    /**
     * Java handlers are called directly, and this always throws.
     */
    public void invokeCallbackMethod(String methodName, Object... args) {
        throw new RuntimeException("invokeCallbackMethod is not supported by Java extension code!");
    }
    
    public ExtensionEventHandler getExtensionEventHandler() {
        return extensionEventHandler;
    }
    
    public void setExtensionEventHandler(ExtensionEventHandler extensionEventHandler) {
        this.extensionEventHandler = extensionEventHandler;
    }
    
}
