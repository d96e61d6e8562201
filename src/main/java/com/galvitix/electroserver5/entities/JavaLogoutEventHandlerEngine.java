/*
 * Wraps a Java LogoutEventHandler for the engine interface. The constructor records whether the
 * handler also implements EventHandlerLifeCycle. getEventHandlerLifeCycle uses that stored flag to
 * return either the handler cast to that type or null. invokeCallbackMethod throws
 * unconditionally, because a Java handler is called directly rather than by name.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;
import com.galvitix.electroserver5.extensions.LogoutEventHandler;

public class JavaLogoutEventHandlerEngine implements LogoutEventHandlerEngine {

    private boolean lifeCycleSupported = false;
    private LogoutEventHandler logoutEventHandler;

    public JavaLogoutEventHandlerEngine(LogoutEventHandler logoutEventHandler) {
        setLogoutEventHandler(logoutEventHandler);
        // The instanceof check runs only here; replacing the handler later through
        // setLogoutEventHandler keeps the earlier flag.
        if (logoutEventHandler instanceof EventHandlerLifeCycle) {
            setLifeCycleSupported(true);
        }
    }

    /**
     * Gives null rather than failing when the handler lacks lifecycle support.
     */
    public EventHandlerLifeCycle getEventHandlerLifeCycle() {
        if (isLifeCycleSupported()) {
            return (EventHandlerLifeCycle) getLogoutEventHandler();
        }
        return null;
    }

    public LogoutEventHandler getLogoutEventHandler() {
        return logoutEventHandler;
    }

    /**
     * Always throws a RuntimeException; this engine cannot dispatch callbacks by name.
     */
    public void invokeCallbackMethod(String methodName, Object... args) {
        throw new RuntimeException("invokeCallbackMethod is not supported by Java extension code!");
    }

    public boolean isLifeCycleSupported() {
        return lifeCycleSupported;
    }

    public void setLifeCycleSupported(boolean lifeCycleSupported) {
        this.lifeCycleSupported = lifeCycleSupported;
    }

    public void setLogoutEventHandler(LogoutEventHandler logoutEventHandler) {
        this.logoutEventHandler = logoutEventHandler;
    }
}
