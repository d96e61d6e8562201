/*
 * Wraps a Java LoginEventHandler for the engine interface. It records at construction whether the
 * handler also implements EventHandlerLifeCycle. That flag alone decides whether
 * getEventHandlerLifeCycle returns the handler cast to that type or returns null.
 * invokeCallbackMethod always throws, because a Java handler is called directly rather than by
 * method name.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;
import com.galvitix.electroserver5.extensions.LoginEventHandler;

public class JavaLoginEventHandlerEngine implements LoginEventHandlerEngine {

    private boolean lifeCycleSupported = false;
    private LoginEventHandler loginEventHandler;

    public JavaLoginEventHandlerEngine(LoginEventHandler loginEventHandler) {
        setLoginEventHandler(loginEventHandler);
        // Computed once; setLoginEventHandler does not repeat this check, and
        // setLifeCycleSupported can override the result.
        if (loginEventHandler instanceof EventHandlerLifeCycle) {
            setLifeCycleSupported(true);
        }
    }

    /**
     * Returns null for handlers without lifecycle support, so callers have to test for null first.
     */
    public EventHandlerLifeCycle getEventHandlerLifeCycle() {
        if (isLifeCycleSupported()) {
            return (EventHandlerLifeCycle) getLoginEventHandler();
        }
        return null;
    }

    public LoginEventHandler getLoginEventHandler() {
        return loginEventHandler;
    }

    /**
     * Rejects every named callback with a RuntimeException, whatever the arguments.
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

    public void setLoginEventHandler(LoginEventHandler loginEventHandler) {
        this.loginEventHandler = loginEventHandler;
    }

}
