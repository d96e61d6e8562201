/*
 * Adapts a UserTrackingEventHandler to the engine interface. The constructor stores the handler
 * and records lifecycle support when it also implements EventHandlerLifeCycle.
 * getEventHandlerLifeCycle returns the same object cast, or null, and invokeCallbackMethod throws
 * for every call.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;
import com.galvitix.electroserver5.extensions.UserTrackingEventHandler;

public class JavaUserTrackingEventHandlerEngine implements UserTrackingEventHandlerEngine {

	private UserTrackingEventHandler userTrackingEventHandler;
	/**
	 * Set true only by the constructor's instanceof test or the setter. It stays false for a null
	 * handler.
	 */
	private boolean lifeCycleSupported = false;

	public JavaUserTrackingEventHandlerEngine(UserTrackingEventHandler userTrackingEventHandler) {
		setUserTrackingEventHandler(userTrackingEventHandler);
		if (userTrackingEventHandler instanceof EventHandlerLifeCycle) {
			setLifeCycleSupported(true);
		}

	}

	@Override
	public void invokeCallbackMethod(String methodName, Object... parameterValues) {
		throw new RuntimeException("invokeCallbackMethod is not supported by Java extension code!");
	}

	/*
	 * Getter and setter methods
	 */

	public UserTrackingEventHandler getUserTrackingEventHandler() {
		return userTrackingEventHandler;
	}

	public boolean isLifeCycleSupported() {
		return lifeCycleSupported;
	}

	@Override
	public EventHandlerLifeCycle getEventHandlerLifeCycle() {
		// The cast relies on the flag. Forcing the flag true for a handler without
		// EventHandlerLifeCycle would throw ClassCastException.
		if (isLifeCycleSupported()) {
			return (EventHandlerLifeCycle) getUserTrackingEventHandler();
		} else {
			return null;
		}
	}

	public void setUserTrackingEventHandler(UserTrackingEventHandler userTrackingEventHandler) {
		this.userTrackingEventHandler = userTrackingEventHandler;
	}

	public void setLifeCycleSupported(boolean lifeCycleSupported) {
		this.lifeCycleSupported = lifeCycleSupported;
	}
}
