package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.Plugin;
import com.galvitix.electroserver5.extensions.PluginInterop;
import com.galvitix.electroserver5.extensions.PluginLifeCycle;
import com.galvitix.electroserver5.extensions.PluginRequest;
import com.galvitix.electroserver5.extensions.RoomUserEvents;
import com.galvitix.electroserver5.extensions.RoomVariableEvents;

/**
 * Wraps a plugin written in Java or a script language. Each optional role has a flag; the getter
 * of a role whose flag is false may return null, so callers check the flag first.
 */
public interface PluginEngine {

    boolean isLifeCycleSupported();

    void setLifeCycleSupported(boolean lifeCycleSupported);

    boolean isRequestSupported();

    void setRequestSupported(boolean requestSupported);

    boolean isInteropSupported();

    void setInteropSupported(boolean interopSupported);

    boolean areRoomUserEventsSupported();

    void setRoomUserEventsSupported(boolean roomUserEventsSupported);

    boolean areRoomVariableEventsSupported();

    void setRoomVariableEventsSupported(boolean roomVariableEventsSupported);

    Plugin getPlugin();

    PluginInterop getPluginInterop();

    PluginLifeCycle getPluginLifeCycle();

    PluginRequest getPluginRequest();

    RoomUserEvents getRoomUserEvents();

    RoomVariableEvents getRoomVariableEvents();

    /**
     * Calls the named function of a script plugin; Java plugins do not support it.
     */
    void invokeCallbackMethod(String methodName, Object... args);
}
