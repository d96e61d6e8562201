/*
 * Holds an engine's capability flags for life-cycle, request, interop, room-user-event and
 * room-variable-event support as plain booleans with getters and setters. Nothing here derives one
 * flag from another, so each capability is set on its own.
 */
package com.galvitix.electroserver5.entities;

public abstract class BasePluginEngine implements PluginEngine {
    /**
     * All five flags start false, so a capability is reported only after its setter is called with
     * true.
     */
    private boolean lifeCycleSupported = false;
    private boolean requestSupported = false;
    private boolean interopSupported = false;
    private boolean roomUserEventsSupported = false;
    private boolean roomVariableEventsSupported = false;

    public boolean isLifeCycleSupported() {
        return lifeCycleSupported;
    }

    public void setLifeCycleSupported(boolean lifeCycleSupported) {
        this.lifeCycleSupported = lifeCycleSupported;
    }

    public boolean isRequestSupported() {
        return requestSupported;
    }

    public void setRequestSupported(boolean requestSupported) {
        this.requestSupported = requestSupported;
    }

    public boolean isInteropSupported() {
        return interopSupported;
    }

    public void setInteropSupported(boolean interopSupported) {
        this.interopSupported = interopSupported;
    }

    public boolean areRoomUserEventsSupported() {
        return roomUserEventsSupported;
    }

    public void setRoomUserEventsSupported(boolean roomUserEventsSupported) {
        this.roomUserEventsSupported = roomUserEventsSupported;
    }

    public boolean areRoomVariableEventsSupported() {
        return roomVariableEventsSupported;
    }

    public void setRoomVariableEventsSupported(boolean roomVariableEventsSupported) {
        this.roomVariableEventsSupported = roomVariableEventsSupported;
    }

}
