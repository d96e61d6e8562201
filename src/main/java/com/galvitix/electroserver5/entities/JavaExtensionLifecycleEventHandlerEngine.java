/*
 * Wraps a Java ExtensionLifecycleEventHandler for the engine interface. The constructor records
 * whether the handler also implements EventHandlerLifeCycle. That flag decides whether
 * getEventHandlerLifeCycle returns the handler itself, cast to that type, or null. Named callbacks
 * always throw, so an ExtensionLifecycleEventHandlerBridge built on this engine raises a
 * RuntimeException from its invokeCallbackMethod.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;
import com.galvitix.electroserver5.extensions.ExtensionLifecycleEventHandler;

public class JavaExtensionLifecycleEventHandlerEngine implements ExtensionLifecycleEventHandlerEngine {
    
    private boolean lifeCycleSupported = false;
    private ExtensionLifecycleEventHandler extensionLifecycleEventHandler;
    
    public JavaExtensionLifecycleEventHandlerEngine(ExtensionLifecycleEventHandler extensionLifecycleEventHandler) {
        setExtensionLifecycleEventHandler(extensionLifecycleEventHandler);
        // The type test happens once, here; later calls to setExtensionLifecycleEventHandler leave
        // the flag as computed now.
        if (extensionLifecycleEventHandler instanceof EventHandlerLifeCycle) {
            setLifeCycleSupported(true);
        }
    }
    
    /**
     * Always throws a RuntimeException whatever the method name or arguments.
     */
    public void invokeCallbackMethod(String methodName, Object... args) {
        throw new RuntimeException("invokeCallbackMethod is not supported by Java extension code!");
    }
    
    public ExtensionLifecycleEventHandler getExtensionLifecycleEventHandler() {
        return extensionLifecycleEventHandler;
    }
    
    public boolean isLifeCycleSupported() {
        return lifeCycleSupported;
    }
    
    /**
     * The cast is guarded by the flag, so it succeeds as long as the handler has not been replaced
     * with one of a different type.
     */
    public EventHandlerLifeCycle getEventHandlerLifeCycle() {
        if (isLifeCycleSupported()) {
            return (EventHandlerLifeCycle) getExtensionLifecycleEventHandler();
        }
        return null;
    }
    
    public void setExtensionLifecycleEventHandler(ExtensionLifecycleEventHandler extensionLifecycleEventHandler) {
        this.extensionLifecycleEventHandler = extensionLifecycleEventHandler;
    }
    
    public void setLifeCycleSupported(boolean lifeCycleSupported) {
        this.lifeCycleSupported = lifeCycleSupported;
    }
    
}
