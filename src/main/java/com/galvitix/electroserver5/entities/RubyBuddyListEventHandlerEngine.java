/*
 * Loads a Ruby script as a buddy list event handler and lets the server call into it. The
 * constructor first checks that a Ruby script engine is registered. interrogatePlugin then
 * evaluates the script in a fresh JRuby runtime and converts the result into a
 * BaseBuddyListEventHandler, which is stored as both the handler and its lifecycle. Later
 * callbacks are sent by name to that same Ruby object in that same runtime.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.BaseBuddyListEventHandler;
import com.galvitix.electroserver5.extensions.BuddyListEventHandler;
import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;
import com.galvitix.electroserver5.utils.RubyExtensionTools;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.jruby.Ruby;
import org.jruby.RubyNil;
import org.jruby.javasupport.JavaEmbedUtils;
import org.jruby.runtime.builtin.IRubyObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RubyBuddyListEventHandlerEngine implements BuddyListEventHandlerEngine {

    private static final Logger logger = LoggerFactory.getLogger(RubyBuddyListEventHandlerEngine.class);
    /**
     * Starts true and changes only through the setter.
     */
    private boolean lifeCycleSupported = true;
    private BuddyListEventHandler buddyListEventHandler;
    private EventHandlerLifeCycle eventHandlerLifeCycle;
    private String scriptContents;
    private ScriptEngine engine;
    /**
     * Holds the value of the script's last expression, so the script has to end with the handler
     * object; every callback is sent to it.
     */
    private IRubyObject rubyClass;
    private Ruby runtime;

    public RubyBuddyListEventHandlerEngine(String scriptContents) {
        this.scriptContents = scriptContents;
        ScriptEngineManager engineManager = new ScriptEngineManager();
        engine = engineManager.getEngineByName(PluginType.Ruby.getEngineName());
        // A missing engine stops construction before any script runs, and the message lists the
        // engine factories that are present.
        if (null == engine) {
            throw new IllegalStateException("Missing script engine for '" + PluginType.Ruby.getEngineName()
                    + "'. Only have " + engineManager.getEngineFactories() + " available.");
        }
        interrogatePlugin();
    }

    private void interrogatePlugin() {
        BaseBuddyListEventHandler basePlugin = null;
        // Each instance gets its own runtime, so objects defined by one script are kept apart from
        // those of another.
        runtime = Ruby.newInstance();
        try {
            rubyClass = runtime.evalScriptlet(scriptContents);
            // now lets try and get something usable back
            Object rubyBasePlugin = JavaEmbedUtils.rubyToJava(runtime, rubyClass, BaseBuddyListEventHandler.class);
            basePlugin = (BaseBuddyListEventHandler) rubyBasePlugin;
        } catch (Exception e) {
            logger.error(e.toString(), e);
            logger.error(RubyExtensionTools.generateDebuggingInformation(scriptContents, e));
            runtime.tearDown();
            throw new RuntimeException(e);
        }
        if (null == basePlugin) {
            runtime.tearDown();
            throw new RuntimeException("Ruby login event handler does not extend BaseBuddyListEventHandler!");
        }
        // One Ruby object serves as both the handler and its lifecycle.
        buddyListEventHandler = basePlugin;
        eventHandlerLifeCycle = basePlugin;
    }

    @Override
    public void invokeCallbackMethod(String methodName, Object... args) {
        try {
            // The Ruby method's result is requested as nil and dropped. Errors are logged and not
            // rethrown, so the caller gets no sign that a callback failed.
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

    public BuddyListEventHandler getBuddyListEventHandler() {
        return buddyListEventHandler;
    }

}
