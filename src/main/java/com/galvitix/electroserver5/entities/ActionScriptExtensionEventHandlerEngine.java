/*
 * Evaluates an ActionScript plugin in a javax.script engine and exposes it as an
 * ExtensionEventHandler proxy. The constructor appends the api accessors, obtains the engine and
 * then runs interrogatePlugin, which appends helper-returned code, evaluates the whole script once
 * and fetches the proxies. invokeCallbackMethod later calls script functions on that same engine.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;
import com.galvitix.electroserver5.extensions.ExtensionEventHandler;
import com.galvitix.electroserver5.utils.ActionScriptExtensionTools;

import java.util.ArrayList;
import java.util.List;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionScriptExtensionEventHandlerEngine implements ExtensionEventHandlerEngine {

	private static final Logger logger = LoggerFactory.getLogger(ActionScriptExtensionEventHandlerEngine.class);
	/**
	 * Begins with a newline so the injected lines never join the plugin's last line, such as a
	 * trailing line comment with no newline after it.
	 */
	public static final String GET_API_METHODS = "\n" + "//start injected code\n"
			+ "var api = null;\n"
			+ "function getApi() { return api; }\n" + "function setApi(apiIn) { api = apiIn; }\n"
			+ "//end injected code";

	private boolean lifeCycleSupported = false;
	private ExtensionEventHandler extensionEventHandler;
	private EventHandlerLifeCycle eventHandlerLifeCycle;
	private String scriptContents;
	private ScriptEngine engine;
    private Invocable invokableEngine;

	public ActionScriptExtensionEventHandlerEngine(String scriptContents) {
		// add methods to the script to get the api
		this.scriptContents = scriptContents + GET_API_METHODS;
		ScriptEngineManager engineManager = new ScriptEngineManager();
		engine = engineManager.getEngineByName(PluginType.ActionScript.getEngineName());
        invokableEngine = (Invocable) engine;
		// Must run last: it needs engine, invokableEngine and scriptContents, and the cast above
		// requires the engine to implement Invocable.
		interrogatePlugin();
	}

	private void interrogatePlugin() {
		List<Class> implementedInterfaces = new ArrayList<Class>();
		List<Class> possibleInterfaces = new ArrayList<Class>();
		// EventHandlerLifeCycle is the only optional interface offered; implementedInterfaces
		// starts empty, so the loop below sees it only if the helper adds it.
		possibleInterfaces.add(EventHandlerLifeCycle.class);
		// create the methods for the ExtensionEventHandler
		String additionalCode = ActionScriptExtensionTools.fleshOutInterfaceMethods(engine,
				invokableEngine, ExtensionEventHandler.class, possibleInterfaces,
				implementedInterfaces, scriptContents);
		// find out which of the additional interfaces have been implemented
		for (Class currentInterface : implementedInterfaces) {
			if (currentInterface == EventHandlerLifeCycle.class) {
				setLifeCycleSupported(true);
			}
		}
		String script = scriptContents + additionalCode;
		try {
			engine.eval(script);
		} catch (Exception e) {
            // pass runtime exceptions back directly
            if (e instanceof RuntimeException) {
                // Runtime exceptions propagate unchanged; checked ones such as ScriptException
                // have debugging output logged and are wrapped, so a bad script fails construction
                // either way.
                throw (RuntimeException) e;
            }
			String extraInfo = ActionScriptExtensionTools.generateDebuggingInformation(script, e);
			if (extraInfo != null) {
                logger.error(extraInfo);
            }
            throw new RuntimeException(e);
		}
		extensionEventHandler = invokableEngine.getInterface(ExtensionEventHandler.class);
		// Without lifecycle support this field stays null and getEventHandlerLifeCycle returns
		// null.
		if (this.isLifeCycleSupported()) {
			eventHandlerLifeCycle = invokableEngine.getInterface(EventHandlerLifeCycle.class);
		}
	}

	/**
	 * Calls a top-level script function by name; a missing function or a script error is only
	 * logged, never thrown, and any return value is dropped.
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

	public EventHandlerLifeCycle getEventHandlerLifeCycle() {
		return eventHandlerLifeCycle;
	}

	public ExtensionEventHandler getExtensionEventHandler() {
		return extensionEventHandler;
	}

	public void setLifeCycleSupported(boolean lifeCycleSupported) {
		this.lifeCycleSupported = lifeCycleSupported;
	}

	public boolean isLifeCycleSupported() {
		return lifeCycleSupported;
	}

}
