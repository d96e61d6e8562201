/*
 * Presents a script, run by the engine named for PluginType.ActionScript, as a Java
 * PrivateMessageEventHandler and, when possible, as an EventHandlerLifeCycle. The constructor
 * appends the api accessor functions, creates the engine and calls interrogatePlugin. That method
 * gets extra code and the list of optional interfaces found from ActionScriptExtensionTools,
 * evaluates the combined script once, then builds interface proxies over its functions. The
 * getters return those proxies, and invokeCallbackMethod calls any script function by name.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;
import com.galvitix.electroserver5.extensions.PrivateMessageEventHandler;
import com.galvitix.electroserver5.utils.ActionScriptExtensionTools;

import java.util.ArrayList;
import java.util.List;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionScriptPrivateMessageEventHandlerEngine implements PrivateMessageEventHandlerEngine {
	private static final Logger logger = LoggerFactory.getLogger(ActionScriptPrivateMessageEventHandlerEngine.class);
	/**
	 * Appended to every script to define a global api variable with getApi/setApi; the leading
	 * newline keeps a trailing // comment in the user script from commenting it out.
	 */
	public static final String GET_API_METHODS = "\n" +
			"//start injected code\n" +
			"var api = null;\n" +
			"function getApi() { return api; }\n" +
			"function setApi(apiIn) { api = apiIn; }\n" +
			"//end injected code";

	/**
	 * Written only by interrogatePlugin during construction; a later change does not fetch or drop
	 * eventHandlerLifeCycle.
	 */
	private boolean lifeCycleSupported = false;
	private PrivateMessageEventHandler privateMessageEventHandler;
	private EventHandlerLifeCycle eventHandlerLifeCycle;
	private String scriptContents;

	private ScriptEngine engine;
	private Invocable invokableEngine;
	public ActionScriptPrivateMessageEventHandlerEngine(String scriptContents) {
		this.scriptContents = scriptContents + GET_API_METHODS;
		final ScriptEngineManager engineManager = new ScriptEngineManager();
		engine = engineManager.getEngineByName(PluginType.ActionScript.getEngineName());
		invokableEngine = (Invocable) engine;

		interrogatePlugin();
	}

	private void interrogatePlugin() {
		final List<Class> implementedInterfaces = new ArrayList<Class>();
		final List<Class> possibleInterfaces = new ArrayList<Class>();
		//other interfaces
		possibleInterfaces.add(EventHandlerLifeCycle.class);

		//get additional methods
		final String additionalCode = ActionScriptExtensionTools.fleshOutInterfaceMethods(
				engine, invokableEngine, PrivateMessageEventHandler.class, possibleInterfaces, implementedInterfaces, scriptContents);

		//iterate over any supported extensions
		for (Class currentInterface : implementedInterfaces) {
			// Class identity is compared, so only EventHandlerLifeCycle itself marks lifecycle
			// support.
			if (currentInterface == EventHandlerLifeCycle.class) {
				setLifeCycleSupported(true);
			}
		}

		//setup additional code
		final String script = scriptContents + additionalCode;

		try {
			// This must precede getInterface, whose proxies bind to functions the engine has
			// already compiled.
			engine.eval(script);
		} catch (Exception e) {
			// Unchecked exceptions escape as they are, skipping the debugging log; checked ones
			// are logged with script context and wrapped.
			if(e instanceof RuntimeException){
				throw (RuntimeException)e;
			}
			final String extraInfo = ActionScriptExtensionTools.generateDebuggingInformation(script, e);
			if(extraInfo != null){
				logger.error(extraInfo);
			}
			throw new RuntimeException(e);
		}

		// Null when the script defines no functions matching PrivateMessageEventHandler.
		privateMessageEventHandler = invokableEngine.getInterface(PrivateMessageEventHandler.class);

		if (isLifeCycleSupported()) {
			eventHandlerLifeCycle = invokableEngine.getInterface(EventHandlerLifeCycle.class);
		}
	}

	/**
	 * The return value is ignored and a missing function or script error is only logged. For
	 * example, invokeCallbackMethod("setApi", api) assigns the script's api variable.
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

	@Override
	public EventHandlerLifeCycle getEventHandlerLifeCycle() {
		return eventHandlerLifeCycle;
	}

	@Override
	public PrivateMessageEventHandler getPrivateMessageEventHandler() {
		return privateMessageEventHandler;
	}

	public void setLifeCycleSupported(boolean lifeCycleSupported) {
		this.lifeCycleSupported = lifeCycleSupported;
	}

	public boolean isLifeCycleSupported() {
		return lifeCycleSupported;
	}
}
