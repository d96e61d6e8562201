/*
 * Wraps a Java BuddyListEventHandler for the engine interface. At construction it checks whether
 * the handler also implements EventHandlerLifeCycle. If it does, getEventHandlerLifeCycle returns
 * the same object cast to that type, and otherwise it returns null. Calling methods by name is
 * rejected, because a Java handler is called directly.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.BuddyListEventHandler;
import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;

public class JavaBuddyListEventHandlerEngine implements BuddyListEventHandlerEngine {

    private boolean lifeCycleSupported = false;
    private BuddyListEventHandler buddyListEventHandler;

    public JavaBuddyListEventHandlerEngine(BuddyListEventHandler buddyListEventHandler) {
        setBuddyListEventHandler(buddyListEventHandler);
        if (buddyListEventHandler instanceof EventHandlerLifeCycle) {
            setLifeCycleSupported(true);
        }
    }

    /**
     * Always throws, so any caller that routes a named callback to this engine gets a
     * RuntimeException.
     */
    public void invokeCallbackMethod(String methodName, Object... args) {
        throw new RuntimeException("invokeCallbackMethod is not supported by Java extension code!");
    }

    public BuddyListEventHandler getBuddyListEventHandler() {
        return buddyListEventHandler;
    }

    public boolean isLifeCycleSupported() {
        return lifeCycleSupported;
    }

    /**
     * Returns null when the wrapped handler does not implement EventHandlerLifeCycle, so callers
     * must check for null before using the result.
     */
    public EventHandlerLifeCycle getEventHandlerLifeCycle() {
        if (isLifeCycleSupported()){
            return (EventHandlerLifeCycle) getBuddyListEventHandler();
        }
        return null;
    }

    /**
     * Does not recompute lifeCycleSupported, so the flag still reflects the handler given to the
     * constructor.
     */
    public void setBuddyListEventHandler(BuddyListEventHandler buddyListEventHandler) {
        this.buddyListEventHandler = buddyListEventHandler;
    }

    public void setLifeCycleSupported(boolean lifeCycleSupported) {
        this.lifeCycleSupported = lifeCycleSupported;
    }
}
