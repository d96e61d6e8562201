/*
 * Adapts a UserVariableEventHandler to the engine interface. The constructor stores the handler
 * and sets lifecycle support when it also implements EventHandlerLifeCycle.
 * getEventHandlerLifeCycle returns that object cast, or null, and name-based callbacks throw.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;
import com.galvitix.electroserver5.extensions.UserVariableEventHandler;

public class JavaUserVariableEventHandlerEngine implements UserVariableEventHandlerEngine {

	private UserVariableEventHandler userVariableEventHandler;
	/**
	 * Becomes true only via the constructor's instanceof check or the setter. A null handler
	 * leaves it false.
	 */
	private boolean lifeCycleSupported = false;

	public JavaUserVariableEventHandlerEngine(UserVariableEventHandler event) {
		setUserVariableEventHandler(event);
		if (event instanceof EventHandlerLifeCycle) {
			setLifeCycleSupported(true);
		}

	}

	@Override
	public EventHandlerLifeCycle getEventHandlerLifeCycle() {
		// The cast depends on the flag matching the handler. A mismatched flag would throw
		// ClassCastException.
		if (isLifeCycleSupported()) {
			return (EventHandlerLifeCycle) getUserVariableEventHandler();
		} else {
			return null;
		}
	}

	public UserVariableEventHandler getUserVariableEventHandler() {
		return userVariableEventHandler;
	}

	@Override
	public void invokeCallbackMethod(String methodName, Object... parameterValues) {
		throw new RuntimeException("invokeCallbackMethod is not supported by Java extension code!");
	}

	public boolean isLifeCycleSupported() {
		return lifeCycleSupported;
	}

	public void setLifeCycleSupported(boolean lifeCycleSupported) {
		this.lifeCycleSupported = lifeCycleSupported;
	}

	public void setUserVariableEventHandler(UserVariableEventHandler userVariableEventHandler) {
		this.userVariableEventHandler = userVariableEventHandler;
	}

}
