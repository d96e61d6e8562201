/*
 * Adapts a RoomTrackingEventHandler to the engine interface. The constructor stores the handler
 * and flags lifecycle support if it also implements EventHandlerLifeCycle.
 * getEventHandlerLifeCycle hands back the same object under that interface, or null, and
 * name-based callbacks throw.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;
import com.galvitix.electroserver5.extensions.RoomTrackingEventHandler;

public class JavaRoomTrackingEventHandlerEngine implements RoomTrackingEventHandlerEngine {

	private RoomTrackingEventHandler roomTrackingEventHandler;
	/**
	 * Changed only by the constructor's instanceof check or the public setter. A null handler
	 * leaves it false.
	 */
	private boolean lifeCycleSupported = false;

	public JavaRoomTrackingEventHandlerEngine(RoomTrackingEventHandler roomTrackingEventHandler) {
		setRoomTrackingEventHandler(roomTrackingEventHandler);
		if (roomTrackingEventHandler instanceof EventHandlerLifeCycle) {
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

	public RoomTrackingEventHandler getRoomTrackingEventHandler() {
		return roomTrackingEventHandler;
	}

	public boolean isLifeCycleSupported() {
		return lifeCycleSupported;
	}

	@Override
	public EventHandlerLifeCycle getEventHandlerLifeCycle() {
		// The cast holds only while the flag agrees with the stored handler. A mismatched
		// setLifeCycleSupported(true) would raise ClassCastException here.
		if (isLifeCycleSupported()) {
			return (EventHandlerLifeCycle) getRoomTrackingEventHandler();
		} else {
			return null;
		}
	}

	public void setRoomTrackingEventHandler(RoomTrackingEventHandler roomTrackingEventHandler) {
		this.roomTrackingEventHandler = roomTrackingEventHandler;
	}

	public void setLifeCycleSupported(boolean lifeCycleSupported) {
		this.lifeCycleSupported = lifeCycleSupported;
	}
}
