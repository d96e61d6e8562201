/*
 * Builds a login event handler from Ruby script source. The constructor verifies that a Ruby
 * script engine is registered and then calls interrogatePlugin. That method runs the script in a
 * fresh JRuby runtime, converts its result to BaseLoginEventHandler, and stores that object as
 * both the LoginEventHandler and its lifecycle. invokeCallbackMethod reaches the same object by
 * method name.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.BaseLoginEventHandler;
import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;
import com.galvitix.electroserver5.extensions.LoginEventHandler;
import com.galvitix.electroserver5.utils.RubyExtensionTools;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.jruby.Ruby;
import org.jruby.RubyNil;
import org.jruby.javasupport.JavaEmbedUtils;
import org.jruby.runtime.builtin.IRubyObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RubyLoginEventHandlerEngine implements LoginEventHandlerEngine {

    private static final Logger logger = LoggerFactory.getLogger(RubyLoginEventHandlerEngine.class);
    /**
     * Initially true; only the setter alters it.
     */
    private boolean lifeCycleSupported = true;
    private LoginEventHandler loginEventHandler;
    private EventHandlerLifeCycle eventHandlerLifeCycle;
    private String scriptContents;
    private ScriptEngine engine;
    /**
     * Set to the value of the script's last expression, which must therefore be the handler;
     * callbacks go to this object.
     */
    private IRubyObject rubyClass;
    private Ruby runtime;

    public RubyLoginEventHandlerEngine(String scriptContents) {
        this.scriptContents = scriptContents;
        ScriptEngineManager engineManager = new ScriptEngineManager();
        engine = engineManager.getEngineByName(PluginType.Ruby.getEngineName());
        // A missing Ruby engine aborts construction before evaluation, and the message lists the
        // factories that are available.
        if (null == engine) {
            throw new IllegalStateException("Missing script engine for '" + PluginType.Ruby.getEngineName()
                    + "'. Only have " + engineManager.getEngineFactories() + " available.");
        }
        interrogatePlugin();
    }

    private void interrogatePlugin() {
        BaseLoginEventHandler basePlugin = null;
        // A new runtime per engine keeps this script's definitions separate from those of other
        // scripts.
        runtime = Ruby.newInstance();
        try {
            rubyClass = runtime.evalScriptlet(scriptContents);
            Object rubyBasePlugin = JavaEmbedUtils.rubyToJava(runtime, rubyClass, BaseLoginEventHandler.class);
            basePlugin = (BaseLoginEventHandler) rubyBasePlugin;
        } catch (Exception e) {
            logger.error(e.toString(), e);
            logger.error(RubyExtensionTools.generateDebuggingInformation(scriptContents, e));
            runtime.tearDown();
            throw new RuntimeException(e);
        }
        // A null result from the conversion is rejected after tearing the runtime down.
        if (null == basePlugin) {
            runtime.tearDown();
            throw new RuntimeException("Ruby login event handler does not extend BaseLoginEventHandler!");
        }
        // The same Ruby object backs both the login handler and its lifecycle.
        loginEventHandler = basePlugin;
        eventHandlerLifeCycle = basePlugin;
    }

    @Override
    public void invokeCallbackMethod(String methodName, Object... args) {
        try {
            // The Ruby method's return value is requested as nil and thrown away; errors are
            // logged only, so the caller never sees them.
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
    public LoginEventHandler getLoginEventHandler() {
        return loginEventHandler;
    }

    @Override
    public void setLifeCycleSupported(boolean lifeCycleSupported) {
        this.lifeCycleSupported = lifeCycleSupported;
    }

    @Override
    public boolean isLifeCycleSupported() {
        return lifeCycleSupported;
    }

}
