/*
 * Adapts a PublicMessageEventHandler to the engine interface. The constructor stores the handler
 * and marks lifecycle support when the handler also implements EventHandlerLifeCycle.
 * getEventHandlerLifeCycle returns the same object cast, or null, and invokeCallbackMethod throws
 * for every call.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;
import com.galvitix.electroserver5.extensions.PublicMessageEventHandler;

public class JavaPublicMessageEventHandlerEngine implements PublicMessageEventHandlerEngine {

	private PublicMessageEventHandler publicMessageEventHandler;
	/**
	 * False until the constructor's instanceof test or the setter changes it. A null handler keeps
	 * it false.
	 */
	private boolean lifeCycleSupported = false;

	public JavaPublicMessageEventHandlerEngine(PublicMessageEventHandler publicMessageEventHandler) {
		setPublicMessageEventHandler(publicMessageEventHandler);
		if (publicMessageEventHandler instanceof EventHandlerLifeCycle) {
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

	public PublicMessageEventHandler getPublicMessageEventHandler() {
		return publicMessageEventHandler;
	}

	public boolean isLifeCycleSupported() {
		return lifeCycleSupported;
	}

	@Override
	public EventHandlerLifeCycle getEventHandlerLifeCycle() {
		// The cast trusts the flag. Setting the flag true for a handler lacking
		// EventHandlerLifeCycle would cause a ClassCastException here.
		if (isLifeCycleSupported()) {
			return (EventHandlerLifeCycle) getPublicMessageEventHandler();
		} else {
			return null;
		}
	}

	public void setPublicMessageEventHandler(PublicMessageEventHandler publicMessageEventHandler) {
		this.publicMessageEventHandler = publicMessageEventHandler;
	}

	public void setLifeCycleSupported(boolean lifeCycleSupported) {
		this.lifeCycleSupported = lifeCycleSupported;
	}
}
