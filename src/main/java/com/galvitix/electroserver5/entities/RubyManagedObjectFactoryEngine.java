/*
 * Loads a Ruby script as a managed object factory. The constructor requires a registered Ruby
 * script engine and then calls interrogatePlugin. That method evaluates the script in a dedicated
 * JRuby runtime, converts the result to BaseManagedObjectFactory, and keeps it both as the
 * ManagedObjectFactory and as its ManagedObjectFactoryLifeCycle. Callbacks are dispatched by name
 * to that same Ruby object.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.BaseManagedObjectFactory;
import com.galvitix.electroserver5.extensions.ManagedObjectFactory;
import com.galvitix.electroserver5.extensions.ManagedObjectFactoryLifeCycle;
import com.galvitix.electroserver5.utils.RubyExtensionTools;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.jruby.Ruby;
import org.jruby.RubyNil;
import org.jruby.javasupport.JavaEmbedUtils;
import org.jruby.runtime.builtin.IRubyObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RubyManagedObjectFactoryEngine implements ManagedObjectFactoryEngine {

    private static final Logger logger = LoggerFactory.getLogger(RubyManagedObjectFactoryEngine.class);
    /**
     * Defaults to true; only the setter changes it.
     */
    private boolean lifeCycleSupported = true;
    private ManagedObjectFactory managedObjectFactory;
    /**
     * The same object as managedObjectFactory, exposed through its lifecycle type.
     */
    private ManagedObjectFactoryLifeCycle lifeCycle;
    private String scriptContents;
    private ScriptEngine engine;
    /**
     * Receives the value of the script's last expression, so the script must end with the factory
     * instance; conversion and callbacks both use it.
     */
    private IRubyObject rubyClass;
    private Ruby runtime;

    public RubyManagedObjectFactoryEngine(String scriptContents) {

        this.scriptContents = scriptContents;
        ScriptEngineManager engineManager = new ScriptEngineManager();
        engine = engineManager.getEngineByName(PluginType.Ruby.getEngineName());
        // Construction stops here, before evaluation, when no Ruby engine is registered, and the
        // message names the factories that are present.
        if (null == engine) {
            throw new IllegalStateException("Missing script engine for '" + PluginType.Ruby.getEngineName()
                    + "'. Only have " + engineManager.getEngineFactories() + " available.");
        }
        interrogatePlugin();
    }

    private void interrogatePlugin() {
        BaseManagedObjectFactory basePlugin = null;
        // Each engine gets a fresh runtime, keeping scripts' Ruby state apart.
        runtime = Ruby.newInstance();
        try {
            rubyClass = runtime.evalScriptlet(scriptContents);
            // now lets try and get something usable back
            Object rubyBasePlugin = JavaEmbedUtils.rubyToJava(runtime, rubyClass, BaseManagedObjectFactory.class);
            basePlugin = (BaseManagedObjectFactory) rubyBasePlugin;
        } catch (Exception e) {
            logger.error(e.toString(), e);
            logger.error(RubyExtensionTools.generateDebuggingInformation(scriptContents, e));
            runtime.tearDown();
            throw new RuntimeException(e);
        }
        // A null conversion result is also rejected after teardown.
        if (null == basePlugin) {
            runtime.tearDown();
            throw new RuntimeException("Ruby class does not extend BaseManagedObjectFactory!");
        }
        managedObjectFactory = basePlugin;
        lifeCycle = basePlugin;
    }

    @Override
    public void invokeCallbackMethod(String methodName, Object... args) {
        try {
            // The Ruby method's return value is requested as nil and ignored. Errors are logged
            // without being rethrown, so callers get no signal of failure.
            JavaEmbedUtils.invokeMethod(runtime, rubyClass, methodName, args, RubyNil.class);
        } catch (Exception e) {
            logger.error("Error while invoking callback method '" + methodName + "'", e);
            logger.error(RubyExtensionTools.generateDebuggingInformation(scriptContents, e));
        }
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
    public ManagedObjectFactory getManagedObjectFactory() {
        return managedObjectFactory;
    }

    @Override
    public ManagedObjectFactoryLifeCycle getManagedObjectFactoryLifeCycle() {
        return lifeCycle;
    }

}
