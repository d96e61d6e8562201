/*
 * Turns a Ruby script into an extension event handler that the server can drive. After confirming
 * a Ruby script engine is registered, the constructor calls interrogatePlugin. That method
 * evaluates the script in a new JRuby runtime, converts the resulting object to
 * BaseExtensionLifecycleEventHandler, and keeps it both as the lifecycle and, after a cast, as the
 * ExtensionEventHandler. invokeCallbackMethod later calls named methods on the same Ruby object.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.BaseExtensionLifecycleEventHandler;
import com.galvitix.electroserver5.extensions.EventHandlerLifeCycle;
import com.galvitix.electroserver5.extensions.ExtensionEventHandler;
import com.galvitix.electroserver5.utils.RubyExtensionTools;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.jruby.Ruby;
import org.jruby.RubyNil;
import org.jruby.javasupport.JavaEmbedUtils;
import org.jruby.runtime.builtin.IRubyObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RubyExtensionEventHandlerEngine implements ExtensionEventHandlerEngine {

    private static final Logger logger = LoggerFactory.getLogger(RubyExtensionEventHandlerEngine.class);
    /**
     * True by default; only setLifeCycleSupported changes it.
     */
    private boolean lifeCycleSupported = true;
    private ExtensionEventHandler extensionEventHandler;
    private EventHandlerLifeCycle eventHandlerLifeCycle;
    private String scriptContents;
    private ScriptEngine engine;
    /**
     * The script's final expression value; the script must end with the handler instance, since
     * conversion and all callbacks use this object.
     */
    private IRubyObject rubyClass;
    private Ruby runtime;

    public RubyExtensionEventHandlerEngine(String scriptContents) {
        this.scriptContents = scriptContents;
        ScriptEngineManager engineManager = new ScriptEngineManager();
        engine = engineManager.getEngineByName(PluginType.Ruby.getEngineName());
        // Construction fails here, before the script is touched, and the message names the engine
        // factories that are available.
        if (null == engine) {
            throw new IllegalStateException("Missing script engine for '" + PluginType.Ruby.getEngineName()
                    + "'. Only have " + engineManager.getEngineFactories() + " available.");
        }
        interrogatePlugin();
    }

    private void interrogatePlugin() {
        BaseExtensionLifecycleEventHandler basePlugin = null;
        // A separate runtime per engine keeps each script's definitions isolated.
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
        // A null conversion result is rejected and the runtime is torn down as well.
        if (null == basePlugin) {
            runtime.tearDown();
            throw new RuntimeException("Ruby event handler does not extend BaseExtensionLifecycleEventHandler!");
        }
        // The conversion target is the lifecycle base class, so this cast sits outside the try
        // block; if the object is not an ExtensionEventHandler, the ClassCastException reaches the
        // caller unwrapped.
        extensionEventHandler = (ExtensionEventHandler) basePlugin;
        eventHandlerLifeCycle = basePlugin;
    }

    @Override
    public void invokeCallbackMethod(String methodName, Object... args) {
        try {
            // The return value is requested as nil and discarded. Exceptions are logged and
            // swallowed, so a failing callback is invisible to the caller.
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
    public ExtensionEventHandler getExtensionEventHandler() {
        return extensionEventHandler;
    }

}
