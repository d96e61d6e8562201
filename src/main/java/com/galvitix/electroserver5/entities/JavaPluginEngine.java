/*
 * Wraps one Java Plugin and records, once at construction, which optional capability interfaces it
 * implements. The typed getters then return that same object cast to the capability, or null when
 * it lacks it. The constructor must store the plugin before calling interrogatePlugin, because the
 * checks read it back through getPlugin. The capability flags live in BasePluginEngine and are set
 * only by interrogatePlugin.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.Plugin;
import com.galvitix.electroserver5.extensions.PluginInterop;
import com.galvitix.electroserver5.extensions.PluginLifeCycle;
import com.galvitix.electroserver5.extensions.PluginRequest;
import com.galvitix.electroserver5.extensions.RoomUserEvents;
import com.galvitix.electroserver5.extensions.RoomVariableEvents;

public class JavaPluginEngine extends BasePluginEngine {

	private Plugin plugin;

	public JavaPluginEngine(Plugin plugin) {
		setPlugin(plugin);
		interrogatePlugin();
	}

	/**
	 * Each check is independent, so a plugin that implements several interfaces gets several
	 * flags. No flag is cleared here, and a null plugin sets none because instanceof is false for
	 * null.
	 */
	private void interrogatePlugin() {
		if (getPlugin() instanceof PluginLifeCycle) {
			setLifeCycleSupported(true);
		}
		if (getPlugin() instanceof PluginRequest) {
			setRequestSupported(true);
		}
		if (getPlugin() instanceof PluginInterop) {
			setInteropSupported(true);
		}
		if(getPlugin() instanceof RoomUserEvents) {
			setRoomUserEventsSupported(true);
		}
		if(getPlugin() instanceof RoomVariableEvents) {
			setRoomVariableEventsSupported(true);
		}
	}

	@Override
	public PluginInterop getPluginInterop() {
		// The cast relies on the flag having been set by the matching instanceof test. Calling
		// setPlugin later with a different object does not recompute the flags.
		if (isInteropSupported()) {
			return (PluginInterop) getPlugin();
		} else {
			return null;
		}
	}

	@Override
	public PluginLifeCycle getPluginLifeCycle() {
		if (isLifeCycleSupported()) {
			return (PluginLifeCycle) getPlugin();
		} else {
			return null;
		}
	}

	@Override
	public PluginRequest getPluginRequest() {
		if (isRequestSupported()) {
			return (PluginRequest) getPlugin();
		} else {
			return null;
		}
	}
	
	@Override
	public RoomUserEvents getRoomUserEvents() {
		if(areRoomUserEventsSupported()) {
			return (RoomUserEvents) getPlugin();
		}
		return null;
	}

	@Override
	public RoomVariableEvents getRoomVariableEvents() {
		if(areRoomVariableEventsSupported()) {
			return (RoomVariableEvents) getPlugin();
		}
		return null;
	}
	
	@Override
	public void invokeCallbackMethod(String methodName,
			Object... parameterValues) {
		// Name-based callback dispatch has no Java path here. Every call throws this unchecked
		// exception, whatever the name or arguments.
		throw new RuntimeException("invokeCallbackMethod is not supported by Java extension code!");
	}

	/*
	 * Getter and setter methods.
	 */

	public Plugin getPlugin() {
		return plugin;
	}

	public void setPlugin(Plugin plugin) {
		this.plugin = plugin;
	}

}
