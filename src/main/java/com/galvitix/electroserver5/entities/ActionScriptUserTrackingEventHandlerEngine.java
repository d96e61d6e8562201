/*
 * Loads an ActionScript user tracking plugin into a script engine and exposes it as Java
 * interfaces. The constructor adds the getApi/setApi holder to the script, picks the engine named
 * by PluginType.ActionScript and runs interrogatePlugin. That step adds generated code for the
 * interfaces the script implements, evaluates the whole script once, and then binds a
 * UserTrackingEventHandler proxy plus an EventHandlerLifeCycle proxy when the script supports it.
 * invokeCallbackMethod calls any named script function afterwards.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;
import com.galvitix.electroserver5.extensions.UserTrackingEventHandler;
import com.galvitix.electroserver5.utils.ActionScriptExtensionTools;

import java.util.ArrayList;
import java.util.List;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionScriptUserTrackingEventHandlerEngine implements UserTrackingEventHandlerEngine {

    private static final Logger logger = LoggerFactory.getLogger(ActionScriptUserTrackingEventHandlerEngine.class);
    /**
     * Injected after the plugin source so the host can store an API object in the script's global
     * api variable through setApi once evaluation is done.
     */
    public static final String GET_API_METHODS = "\n" +
            "//start injected code\n" +
            "var api = null;\n" +
            "function getApi() { return api; }\n" +
            "function setApi(apiIn) { api = apiIn; }\n" +
            "//end injected code";
    private boolean lifeCycleSupported = false;
    private UserTrackingEventHandler userTrackingEventHandler;
    private EventHandlerLifeCycle eventHandlerLifeCycle;
    private String scriptContents;
    private ScriptEngine engine;
    private Invocable invokableEngine;

    public ActionScriptUserTrackingEventHandlerEngine(String scriptContents) {
        this.scriptContents = scriptContents + GET_API_METHODS;

        ScriptEngineManager engineManager = new ScriptEngineManager();
        engine = engineManager.getEngineByName(PluginType.ActionScript.getEngineName());
        invokableEngine = (Invocable) engine;

        interrogatePlugin();
    }

    private void interrogatePlugin() {
        // Passed in empty and read after the call, so fleshOutInterfaceMethods is expected to fill
        // it; EventHandlerLifeCycle is the only optional interface offered.
        List<Class> implementedInterfaces = new ArrayList<>();
        List<Class> possibleInterfaces = new ArrayList<>();
        possibleInterfaces.add(EventHandlerLifeCycle.class);

        String additionalCode = ActionScriptExtensionTools.fleshOutInterfaceMethods(engine, invokableEngine, UserTrackingEventHandler.class, possibleInterfaces, implementedInterfaces, scriptContents);

        for (Class currentInterface : implementedInterfaces) {
            if (currentInterface == EventHandlerLifeCycle.class) {
                setLifeCycleSupported(true);
            }
        }

        // The generated code goes after both the plugin and the injected api code, so all three
        // are evaluated together in a single eval.
        String script = scriptContents + additionalCode;

        try {
            engine.eval(script);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }

            String extraInfo = ActionScriptExtensionTools.generateDebuggingInformation(script, e);
            if (extraInfo != null) {
                logger.error(extraInfo);
            }

            throw new RuntimeException(e);
        }

        // getInterface needs the functions already defined by eval; the lifecycle proxy is only
        // requested when the lifecycle flag was set above, otherwise it stays null.
        userTrackingEventHandler = invokableEngine.getInterface(UserTrackingEventHandler.class);
        if (isLifeCycleSupported()) {
            eventHandlerLifeCycle = invokableEngine.getInterface(EventHandlerLifeCycle.class);
        }
    }

    /**
     * Failures are logged rather than thrown: NoSuchMethodException when the function is absent,
     * ScriptException when it fails while running. The return value is dropped.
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

    public UserTrackingEventHandler getUserTrackingEventHandler() {
        return userTrackingEventHandler;
    }

    public void setLifeCycleSupported(boolean lifeCycleSupported) {
        this.lifeCycleSupported = lifeCycleSupported;
    }

    public boolean isLifeCycleSupported() {
        return lifeCycleSupported;
    }
}
