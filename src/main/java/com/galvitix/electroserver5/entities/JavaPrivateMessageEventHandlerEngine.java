/*
 * Adapts a PrivateMessageEventHandler to the engine interface. The constructor stores the handler
 * and sets lifeCycleSupported when the handler also implements EventHandlerLifeCycle.
 * getEventHandlerLifeCycle then returns that same object cast, or null otherwise, and name-based
 * callbacks throw.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;
import com.galvitix.electroserver5.extensions.PrivateMessageEventHandler;

public class JavaPrivateMessageEventHandlerEngine implements PrivateMessageEventHandlerEngine {

	private PrivateMessageEventHandler privateMessageEventHandler;
	/**
	 * Starts false and becomes true only through the constructor's instanceof check or an explicit
	 * setter call. A null handler leaves it false.
	 */
	private boolean lifeCycleSupported = false;

	public JavaPrivateMessageEventHandlerEngine(PrivateMessageEventHandler privateMessageEventHandler) {
		setPrivateMessageEventHandler(privateMessageEventHandler);
		if (privateMessageEventHandler instanceof EventHandlerLifeCycle) {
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

	public PrivateMessageEventHandler getPrivateMessageEventHandler() {
		return privateMessageEventHandler;
	}

	public boolean isLifeCycleSupported() {
		return lifeCycleSupported;
	}

	@Override
	public EventHandlerLifeCycle getEventHandlerLifeCycle() {
		// The cast depends on the flag matching the stored handler. Calling
		// setLifeCycleSupported(true) for a handler without the interface would make this throw
		// ClassCastException.
		if (isLifeCycleSupported()) {
			return (EventHandlerLifeCycle) getPrivateMessageEventHandler();
		} else {
			return null;
		}
	}

	public void setPrivateMessageEventHandler(PrivateMessageEventHandler privateMessageEventHandler) {
		this.privateMessageEventHandler = privateMessageEventHandler;
	}

	public void setLifeCycleSupported(boolean lifeCycleSupported) {
		this.lifeCycleSupported = lifeCycleSupported;
	}
}
