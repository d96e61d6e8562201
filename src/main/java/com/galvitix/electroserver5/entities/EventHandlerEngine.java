/*
 * Invokes event handler callbacks by name with any arguments and exposes a settable flag for life
 * cycle support.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;

public interface EventHandlerEngine {

	boolean isLifeCycleSupported();

	EventHandlerLifeCycle getEventHandlerLifeCycle();

	void setLifeCycleSupported(boolean lifeCycleSupported);

	void invokeCallbackMethod(String callbackName, Object... params);

}
