/*
 * Loads a Ruby script that defines a user-variable handler and exposes it to the server through
 * Java interfaces. The constructor first checks that a Ruby script engine is registered. It then
 * calls interrogatePlugin, which evaluates the script in a fresh JRuby runtime, converts the
 * result to BaseUserVariableEventHandler and keeps it as both the handler and its life-cycle view.
 * invokeCallbackMethod then calls named methods on the same evaluated Ruby object in that runtime,
 * so it relies on the constructor having completed. Load errors tear the runtime down and fail
 * construction, while callback errors are only logged.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.BaseUserVariableEventHandler;
import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;
import com.galvitix.electroserver5.extensions.UserVariableEventHandler;
import com.galvitix.electroserver5.utils.RubyExtensionTools;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.jruby.Ruby;
import org.jruby.RubyNil;
import org.jruby.javasupport.JavaEmbedUtils;
import org.jruby.runtime.builtin.IRubyObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hosts a Ruby user-variable handler in its own JRuby runtime.
 */
public class RubyUserVariableEventHandlerEngine implements UserVariableEventHandlerEngine {

    private static final Logger logger = LoggerFactory.getLogger(RubyUserVariableEventHandlerEngine.class);
    /**
     * Starts as true and changes only through setLifeCycleSupported.
     */
    private boolean lifeCycleSupported = true;
    /**
     * Assigned once in interrogatePlugin and non-null after construction, since a null conversion
     * throws before this point.
     */
    private UserVariableEventHandler eventHandler;
    private EventHandlerLifeCycle eventHandlerLifeCycle;
    private String scriptContents;
    private ScriptEngine engine;
    /**
     * Holds the value of the script's last expression and is the receiver for all callbacks
     * invoked by name.
     */
    private IRubyObject rubyClass;
    /**
     * One runtime per instance, so this script's Ruby classes and globals are isolated from other
     * engines.
     */
    private Ruby runtime;

    public RubyUserVariableEventHandlerEngine(String scriptContents) {
        this.scriptContents = scriptContents;

        // If no engine is registered under the Ruby engine name, construction fails and lists the
        // available engines.
        ScriptEngineManager engineManager = new ScriptEngineManager();
        engine = engineManager.getEngineByName(PluginType.Ruby.getEngineName());

        if (null == engine) {
            throw new IllegalStateException("Missing script engine for '" + PluginType.Ruby.getEngineName() + "'. Only have " + engineManager.getEngineFactories() + " available.");
        }

        interrogatePlugin();

    }

    /**
     * The script's last expression must yield a BaseUserVariableEventHandler. Errors are logged
     * with script details and rethrown, so the constructor fails.
     */
    private void interrogatePlugin() {
        BaseUserVariableEventHandler basePlugin = null;
        runtime = Ruby.newInstance();
        try {
            rubyClass = runtime.evalScriptlet(scriptContents);
            Object rubyBasePlugin = JavaEmbedUtils.rubyToJava(runtime, rubyClass, BaseUserVariableEventHandler.class);
            basePlugin = (BaseUserVariableEventHandler) rubyBasePlugin;
        } catch (Exception e) {
            logger.error(e.toString(), e);
            logger.error(RubyExtensionTools.generateDebuggingInformation(scriptContents, e));
            // Released before rethrowing, since the failing constructor leaves no object that
            // could release it afterwards.
            runtime.tearDown();
            throw new RuntimeException(e);
        }

        // A nil result converts to null and lands here, outside the catch.
        if (null == basePlugin) {
            runtime.tearDown();
            throw new RuntimeException("Ruby class does not extend BaseUserVariableEventHandler!");
        }
        // Both fields hold the same object.
        eventHandler = basePlugin;
        eventHandlerLifeCycle = basePlugin;
    }

    @Override
    public void invokeCallbackMethod(String methodName, Object... args) {
        try {
            // Arguments are converted to Ruby values by JRuby, and the result is requested as
            // RubyNil and discarded.
            JavaEmbedUtils.invokeMethod(runtime, rubyClass, methodName, args, RubyNil.class);
        } catch (Exception e) {
            // The error is logged but not rethrown, so a failing callback does not propagate to
            // its caller.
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
    public UserVariableEventHandler getUserVariableEventHandler() {
        return eventHandler;
    }
}
