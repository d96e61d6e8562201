/*
 * Wraps a Ruby script as an extension lifecycle event handler. The constructor requires a
 * registered Ruby script engine, then interrogatePlugin evaluates the script in its own JRuby
 * runtime and converts the resulting object to BaseExtensionLifecycleEventHandler. That single
 * object is exposed both as the ExtensionLifecycleEventHandler and as the EventHandlerLifeCycle.
 * Callbacks invoked by name are sent to the same object and runtime.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.BaseExtensionLifecycleEventHandler;
import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;
import com.galvitix.electroserver5.extensions.ExtensionLifecycleEventHandler;
import com.galvitix.electroserver5.utils.RubyExtensionTools;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.jruby.Ruby;
import org.jruby.RubyNil;
import org.jruby.javasupport.JavaEmbedUtils;
import org.jruby.runtime.builtin.IRubyObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RubyExtensionLifecycleEventHandlerEngine implements ExtensionLifecycleEventHandlerEngine {

    private static final Logger logger = LoggerFactory.getLogger(RubyExtensionLifecycleEventHandlerEngine.class);
    /**
     * Defaults to true until the setter is called.
     */
    private boolean lifeCycleSupported = true;
    /**
     * Holds the lifecycle handler despite its name; it is the same object as
     * eventHandlerLifeCycle.
     */
    private ExtensionLifecycleEventHandler extensionEventHandler;
    private EventHandlerLifeCycle eventHandlerLifeCycle;
    private String scriptContents;
    private ScriptEngine engine;
    /**
     * Whatever the script's last expression yields; the script therefore has to finish with the
     * handler instance, because conversion and every callback target it.
     */
    private IRubyObject rubyClass;
    private Ruby runtime;

    public RubyExtensionLifecycleEventHandlerEngine(String scriptContents) {
        this.scriptContents = scriptContents;
        ScriptEngineManager engineManager = new ScriptEngineManager();
        engine = engineManager.getEngineByName(PluginType.Ruby.getEngineName());
        // With no Ruby engine registered, construction stops before the script is evaluated, and
        // the error lists the engine factories that do exist.
        if (null == engine) {
            throw new IllegalStateException("Missing script engine for '" + PluginType.Ruby.getEngineName()
                    + "'. Only have " + engineManager.getEngineFactories() + " available.");
        }
        interrogatePlugin();
    }

    private void interrogatePlugin() {
        BaseExtensionLifecycleEventHandler basePlugin = null;
        // Each engine creates a fresh runtime, so scripts do not share Ruby state.
        runtime = Ruby.newInstance();
        try {
            rubyClass = runtime.evalScriptlet(scriptContents);
            // now lets try and get something usable back
            Object rubyBasePlugin = JavaEmbedUtils.rubyToJava(runtime, rubyClass, BaseExtensionLifecycleEventHandler.class);
            basePlugin = (BaseExtensionLifecycleEventHandler) rubyBasePlugin;
        } catch (Exception e) {
            logger.error(e.toString(), e);
            logger.error(RubyExtensionTools.generateDebuggingInformation(scriptContents, e));
            runtime.tearDown();
            throw new RuntimeException(e);
        }
        // A null conversion result is also refused, after tearing the runtime down.
        if (null == basePlugin) {
            runtime.tearDown();
            throw new RuntimeException("Ruby event handler does not extend BaseExtensionLifecycleEventHandler!");
        }
        extensionEventHandler = basePlugin;
        eventHandlerLifeCycle = basePlugin;
    }

    @Override
    public void invokeCallbackMethod(String methodName, Object... args) {
        try {
            // The result is asked for as nil and ignored; any exception is logged and not
            // propagated, so callers cannot detect a failed callback.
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
    public ExtensionLifecycleEventHandler getExtensionLifecycleEventHandler() {
        return extensionEventHandler;
    }

}
