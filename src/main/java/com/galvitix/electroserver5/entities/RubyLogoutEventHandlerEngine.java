/*
 * Hosts a Ruby script as a logout event handler. Construction checks for a registered Ruby script
 * engine and then runs interrogatePlugin. That method evaluates the script in its own JRuby
 * runtime, converts the result to BaseLogoutEventHandler, and keeps that one object as both the
 * LogoutEventHandler and its lifecycle. Named callbacks are later sent to the same object.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.BaseLogoutEventHandler;
import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;
import com.galvitix.electroserver5.extensions.LogoutEventHandler;
import com.galvitix.electroserver5.utils.RubyExtensionTools;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.jruby.Ruby;
import org.jruby.RubyNil;
import org.jruby.javasupport.JavaEmbedUtils;
import org.jruby.runtime.builtin.IRubyObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RubyLogoutEventHandlerEngine implements LogoutEventHandlerEngine {

    private static final Logger logger = LoggerFactory.getLogger(RubyLogoutEventHandlerEngine.class);
    /**
     * Starts as true and changes only through setLifeCycleSupported.
     */
    private boolean lifeCycleSupported = true;
    private LogoutEventHandler logoutEventHandler;
    private EventHandlerLifeCycle eventHandlerLifeCycle;
    private String scriptContents;
    private ScriptEngine engine;
    /**
     * The value of the script's final expression; since conversion and callbacks use it, the
     * script must end with the handler instance.
     */
    private IRubyObject rubyClass;
    private Ruby runtime;

    public RubyLogoutEventHandlerEngine(String scriptContents) {
        this.scriptContents = scriptContents;
        ScriptEngineManager engineManager = new ScriptEngineManager();
        engine = engineManager.getEngineByName(PluginType.Ruby.getEngineName());
        // Without a Ruby engine the constructor throws before running the script, and the message
        // lists the engine factories found.
        if (null == engine) {
            throw new IllegalStateException("Missing script engine for '" + PluginType.Ruby.getEngineName()
                    + "'. Only have " + engineManager.getEngineFactories() + " available.");
        }
        interrogatePlugin();
    }

    private void interrogatePlugin() {
        BaseLogoutEventHandler basePlugin = null;
        // Every engine builds its own runtime, so scripts keep separate Ruby state.
        runtime = Ruby.newInstance();
        try {
            rubyClass = runtime.evalScriptlet(scriptContents);
            // now lets try and get something usable back
            Object rubyBasePlugin = JavaEmbedUtils.rubyToJava(runtime, rubyClass, BaseLogoutEventHandler.class);
            basePlugin = (BaseLogoutEventHandler) rubyBasePlugin;
        } catch (Exception e) {
            logger.error(e.toString(), e);
            logger.error(RubyExtensionTools.generateDebuggingInformation(scriptContents, e));
            runtime.tearDown();
            throw new RuntimeException(e);
        }
        // A null conversion result causes the same teardown and an exception.
        if (null == basePlugin) {
            runtime.tearDown();
            throw new RuntimeException("Ruby login event handler does not extend BaseLoginEventHandler!");
        }
        // One object fills both the handler and lifecycle roles.
        logoutEventHandler = basePlugin;
        eventHandlerLifeCycle = basePlugin;
    }

    @Override
    public void invokeCallbackMethod(String methodName, Object... args) {
        try {
            // The result is requested as nil and discarded. Exceptions are logged and swallowed,
            // so a callback failure never reaches the caller.
            JavaEmbedUtils.invokeMethod(runtime, rubyClass, methodName, args, RubyNil.class);
        } catch (Exception e) {
            logger.error("Error while invoking callback method '" + methodName + "'", e);
            logger.error(RubyExtensionTools.generateDebuggingInformation(scriptContents, e));
        }
    }

    @Override
    public EventHandlerLifeCycle getEventHandlerLifeCycle() {
        return eventHandlerLifeCycle;
    }

    @Override
    public void setLifeCycleSupported(boolean lifeCycleSupported) {
        this.lifeCycleSupported = lifeCycleSupported;
    }

    @Override
    public boolean isLifeCycleSupported() {
        return lifeCycleSupported;
    }

    @Override
    public LogoutEventHandler getLogoutEventHandler() {
        return logoutEventHandler;
    }

}
