/*
 * Adapts a script, run by the engine named for PluginType.ActionScript, to the Plugin interface
 * plus any of five optional interfaces the script covers. The constructor fails fast if that
 * engine is absent, then calls interrogatePlugin. That method asks ActionScriptExtensionTools for
 * extra code and the list of optional interfaces found, records each in a support flag inherited
 * from BasePluginEngine, evaluates the combined script once, and fetches a proxy only for each
 * flagged interface. Callers then read the proxies through the getters or call any top-level
 * script function through invokeCallbackMethod.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.Plugin;
import com.galvitix.electroserver5.extensions.PluginInterop;
import com.galvitix.electroserver5.extensions.PluginLifeCycle;
import com.galvitix.electroserver5.extensions.PluginRequest;
import com.galvitix.electroserver5.extensions.RoomUserEvents;
import com.galvitix.electroserver5.extensions.RoomVariableEvents;
import com.galvitix.electroserver5.utils.ActionScriptExtensionTools;

import java.util.ArrayList;
import java.util.List;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionScriptPluginEngine extends BasePluginEngine {
	private static final Logger logger = LoggerFactory.getLogger(ActionScriptPluginEngine.class);
	/**
	 * Gives every plugin script a global api variable with getApi/setApi; the leading newline
	 * keeps a trailing // comment in the user script from hiding it.
	 */
	public static final String PLUGIN_METHODS = "\n" +
			"//start injected code\n" +
			"var api = null;\n" +
			"function getApi() { return api; }\n" +
			"function setApi(apiIn) { api = apiIn; }\n" +
			"//end injected code";

	private final String scriptContents;
	private final ScriptEngine engine;
	private final Invocable invokableEngine;

	private Plugin plugin;
	private PluginInterop pluginInterop;
	private PluginLifeCycle pluginLifeCycle;
	private PluginRequest pluginRequest;
	private RoomUserEvents roomUserEvents;
	private RoomVariableEvents roomVariableEvents;

	public ActionScriptPluginEngine(String scriptContents) {
		this.scriptContents = scriptContents;
		final ScriptEngineManager engineManager = new ScriptEngineManager();

		engine = engineManager.getEngineByName(PluginType.ActionScript.getEngineName());

		// ScriptEngineManager.getEngineByName returns null for an unknown name; the message lists
		// the factories that were found to help diagnose the setup.
		if (null == engine) {
			throw new IllegalStateException("Missing script engine for '" + PluginType.ActionScript.getEngineName() + "'. Only have " + engineManager.getEngineFactories() + " available.");
		}

		// Fails with ClassCastException if the engine does not implement Invocable, which
		// invokeCallbackMethod and the proxies require.
		invokableEngine = (Invocable) engine;

		interrogatePlugin();
	}

	private void interrogatePlugin() {
		final List<Class> implementedInterfaces = new ArrayList<Class>();
		final List<Class> possibleInterfaces = new ArrayList<Class>();
		//other interfaces
		possibleInterfaces.add(PluginInterop.class);
		// These are checked on top of Plugin, which is always requested.
		possibleInterfaces.add(PluginLifeCycle.class);
		possibleInterfaces.add(PluginRequest.class);
		possibleInterfaces.add(RoomUserEvents.class);
		possibleInterfaces.add(RoomVariableEvents.class);

		// Interrogation sees the user script followed by the api functions.
		final String initialScript = scriptContents + ActionScriptPluginEngine.PLUGIN_METHODS;
		//get additional methods
		final String additionalCode = ActionScriptExtensionTools.fleshOutInterfaceMethods(
				engine,
				invokableEngine,
				Plugin.class,
				possibleInterfaces,
				implementedInterfaces,
				initialScript);

		//iterate over any supported extensions
		for (Class currentInterface : implementedInterfaces) {
			// Each interface reported by the tools call sets its support flag, and those flags
			// later decide which proxies are fetched.
			if (currentInterface == PluginInterop.class) {
				setInteropSupported(true);
			} else if (currentInterface == PluginLifeCycle.class) {
				setLifeCycleSupported(true);
			} else if (currentInterface == PluginRequest.class) {
				setRequestSupported(true);
			} else if (currentInterface == RoomUserEvents.class) {
				setRoomUserEventsSupported(true);
			} else if (currentInterface == RoomVariableEvents.class) {
				setRoomVariableEventsSupported(true);
			}
		}

		//setup additional code
		final String script = scriptContents + additionalCode + ActionScriptPluginEngine.PLUGIN_METHODS;

		// The evaluated text differs in order from what interrogation saw: additionalCode comes
		// before the api functions here.
		try {
			engine.eval(script);
		} catch (Exception e) {
			// Every exception, runtime or checked, gets script context logged, then is wrapped in
			// a RuntimeException.
			final String extraInfo = ActionScriptExtensionTools.generateDebuggingInformation(script, e);
			if(extraInfo != null){
				logger.error(extraInfo);
			}
			throw new RuntimeException(e);
		}

		// Fetched without a flag check; getInterface returns null if the script lacks matching
		// functions.
		plugin = invokableEngine.getInterface(Plugin.class);

		// Optional proxies stay null unless their flag was set above.
		if (isInteropSupported()) {
			pluginInterop = invokableEngine.getInterface(PluginInterop.class);
		}
		if (isLifeCycleSupported()) {
			pluginLifeCycle = invokableEngine.getInterface(PluginLifeCycle.class);
		}
		if (isRequestSupported()) {
			pluginRequest = invokableEngine.getInterface(PluginRequest.class);
		}
		if (areRoomUserEventsSupported()) {
			roomUserEvents = invokableEngine.getInterface(RoomUserEvents.class);
		}
		if (areRoomVariableEventsSupported()) {
			roomVariableEvents = invokableEngine.getInterface(RoomVariableEvents.class);
		}
	}

	/**
	 * The function's result is dropped and failures are only logged. For example,
	 * invokeCallbackMethod("setApi", api) stores api in the injected script variable.
	 */
	public void invokeCallbackMethod(String methodName, Object... args) {
		try {
			invokableEngine.invokeFunction(methodName, args);
		} catch (NoSuchMethodException nsme) {
			logger.error("Unable to locate callback method '" + methodName + "'", nsme);
		} catch (ScriptException se) {
			logger.error("Error while invoking callback method '" + methodName + "'", se);
		}
	}

	public Plugin getPlugin() {
		return plugin;
	}

	/**
	 * This getter and the four after it return null when the script does not support that
	 * interface.
	 */
	public PluginInterop getPluginInterop() {
		return pluginInterop;
	}

	public PluginLifeCycle getPluginLifeCycle() {
		return pluginLifeCycle;
	}

	public PluginRequest getPluginRequest() {
		return pluginRequest;
	}

	public RoomUserEvents getRoomUserEvents() {
		return roomUserEvents;
	}

	public RoomVariableEvents getRoomVariableEvents() {
		return roomVariableEvents;
	}
}
