/*
 * Loads a Ruby plugin script into its own JRuby runtime during construction, converts the script's
 * resulting object to a BasePlugin, and hands that one object out through every plugin-facing
 * getter. The constructor first requires that a script engine for the Ruby plugin type is
 * registered, then evaluates the script. The evaluated object and the runtime are kept so that
 * invokeCallbackMethod can later call named Ruby methods on the same instance.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.BasePlugin;
import com.galvitix.electroserver5.extensions.Plugin;
import com.galvitix.electroserver5.extensions.PluginInterop;
import com.galvitix.electroserver5.extensions.PluginLifeCycle;
import com.galvitix.electroserver5.extensions.PluginRequest;
import com.galvitix.electroserver5.extensions.RoomUserEvents;
import com.galvitix.electroserver5.extensions.RoomVariableEvents;
import com.galvitix.electroserver5.utils.RubyExtensionTools;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.jruby.Ruby;
import org.jruby.RubyNil;
import org.jruby.javasupport.JavaEmbedUtils;
import org.jruby.runtime.builtin.IRubyObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RubyPluginEngine extends BasePluginEngine {

    private static final Logger logger = LoggerFactory.getLogger(RubyPluginEngine.class);
    /**
     * Kept after loading so that errors, both at load time and in callbacks, can be logged with
     * debugging information built from the source.
     */
    private final String scriptContents;
    private final ScriptEngine engine;
    private Plugin plugin;
    private PluginInterop pluginInterop;
    private PluginLifeCycle pluginLifeCycle;
    private PluginRequest pluginRequest;
    private RoomUserEvents roomUserEvents;
    private RoomVariableEvents roomVariableEvents;
    /**
     * Holds the value of the script's last expression, which is the object that callback methods
     * are invoked on.
     */
    private IRubyObject rubyClass;
    /**
     * Created once per engine; it is torn down when loading fails so that no runtime is left
     * behind.
     */
    private Ruby runtime;

    public RubyPluginEngine(String scriptContents) {
        this.scriptContents = scriptContents;

        ScriptEngineManager engineManager = new ScriptEngineManager();
        engine = engineManager.getEngineByName(PluginType.Ruby.getEngineName());

        // getEngineByName returns null when no registered factory matches the name, so the message
        // lists the factories that do exist.
        if (null == engine) {
            throw new IllegalStateException("Missing script engine for '" + PluginType.Ruby.getEngineName() + "'. Only have " + engineManager.getEngineFactories() + " available.");
        }

        // Runs inside the constructor, so a script that fails to load means the engine is never
        // constructed.
        interrogatePlugin();

    }

    private void interrogatePlugin() {
        // All five flags are set without checking the script, because BasePlugin can be assigned
        // to every one of the interfaces stored below.
        setInteropSupported(true);
        setLifeCycleSupported(true);
        setRequestSupported(true);
        setRoomUserEventsSupported(true);
        setRoomVariableEventsSupported(true);
        BasePlugin basePlugin = null;
        runtime = Ruby.newInstance();
        try {
            // evalScriptlet returns the value of the script's final expression, so the script has
            // to end by producing the plugin instance.
            rubyClass = runtime.evalScriptlet(scriptContents);
            Object rubyBasePlugin = JavaEmbedUtils.rubyToJava(runtime, rubyClass, BasePlugin.class);
            // If the converted object is not a BasePlugin, this cast throws a ClassCastException,
            // which the catch below logs and wraps.
            basePlugin = (BasePlugin) rubyBasePlugin;
        } catch (Exception e) {
            logger.error(e.toString(), e);
            logger.error(RubyExtensionTools.generateDebuggingInformation(scriptContents, e));
            runtime.tearDown();
            throw new RuntimeException(e);
        }
        // A null conversion result is reported separately from the exceptions caught above.
        if (null == basePlugin) {
            runtime.tearDown();
            throw new RuntimeException("Ruby plugin does not extend BasePlugin!");
        }
        // The same object is stored under each interface, so every getter returns the same
        // instance.
        plugin = basePlugin;
        pluginRequest = basePlugin;
        pluginInterop = basePlugin;
        pluginLifeCycle = basePlugin;
        roomUserEvents = basePlugin;
        roomVariableEvents = basePlugin;
    }

    @Override
    public void invokeCallbackMethod(String methodName, Object... args) {
        try {
            // Calls the Ruby method with this name on the evaluated object, passing args. Failures
            // are logged together with script debugging information and are not rethrown, so an
            // error in a callback never reaches the caller.
            JavaEmbedUtils.invokeMethod(runtime, rubyClass, methodName, args, RubyNil.class);
        } catch (Exception e) {
            logger.error("Error while invoking callback method '" + methodName + "'", e);
            logger.error(RubyExtensionTools.generateDebuggingInformation(scriptContents, e));
        }
    }

    @Override
    public Plugin getPlugin() {
        return plugin;
    }

    @Override
    public PluginInterop getPluginInterop() {
        return pluginInterop;
    }

    @Override
    public PluginLifeCycle getPluginLifeCycle() {
        return pluginLifeCycle;
    }

    @Override
    public PluginRequest getPluginRequest() {
        return pluginRequest;
    }

    @Override
    public RoomUserEvents getRoomUserEvents() {
        return roomUserEvents;
    }

    @Override
    public RoomVariableEvents getRoomVariableEvents() {
        return roomVariableEvents;
    }
}
