/*
 * Builds a PluginBridge from a loaded extension class holder. createPlugin picks a PluginEngine by
 * the holder's plugin type. ActionScript and Ruby engines are looked up by class name and given
 * the script text; any other type is instantiated directly and wrapped in a JavaPluginEngine. The
 * holder's default parameters are then merged with the caller's, and the result, the engine and
 * the gateway sender, scheduler and ApiFactory held since construction go into the new bridge.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.entities.ApiFactory;
import com.galvitix.electroserver5.entities.ExtensionClassHolder;
import com.galvitix.electroserver5.entities.JavaPluginEngine;
import com.galvitix.electroserver5.entities.PluginBridge;
import com.galvitix.electroserver5.entities.PluginEngine;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

import java.util.concurrent.ScheduledExecutorService;

public class PluginFactory {
    /**
     * These three collaborators are shared by every bridge this factory creates and are passed
     * through unchanged.
     */
    private final GatewaySender gateways;
    private final ScheduledExecutorService scheduler;
    private final ApiFactory factory;

    public PluginFactory(ApiFactory factory, GatewaySender gateways, ScheduledExecutorService scheduler) {
        this.factory = factory;
        this.gateways = gateways;
        this.scheduler = scheduler;
    }

    public PluginBridge createPlugin(ExtensionClassHolder holder, String name, String handle, EsObjectRO additionalParameters, 
            ExtensionManager extensionManager, boolean isServerLevel, int roomId, int zoneId, int gameId) {
        
        // The current loader is saved so the finally block can put it back. The holder's loader is
        // installed while the engine or plugin is built, so context-loader lookups made during
        // construction see the extension's classes.
        ClassLoader currentContextLoader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(holder.getClassLoader());
        PluginEngine pluginEngine;
        try {
            Class pluginClass = holder.getExtensionClass();
            if(holder.getPluginType() == PluginType.ActionScript) {
                // Class.forName with one argument resolves through this factory's own class
                // loader, not the context loader set above. The engine class needs a public
                // constructor taking the script contents as a String.
                Class<? extends PluginEngine> engineClass = Class.forName("com.galvitix.electroserver5.entities.ActionScriptPluginEngine").asSubclass(PluginEngine.class);
                pluginEngine = engineClass.getConstructor(String.class).newInstance(holder.getScriptContents());
            } else if(holder.getPluginType() == PluginType.Ruby){
                Class<? extends PluginEngine> engineClass = Class.forName("com.galvitix.electroserver5.entities.RubyPluginEngine").asSubclass(PluginEngine.class);
                pluginEngine = engineClass.getConstructor(String.class).newInstance(holder.getScriptContents());
            } else {
                // Needs an accessible no-argument constructor; any failure here is caught below.
                Object pluginObject = pluginClass.newInstance();
                if(!(pluginObject instanceof Plugin)) {
                    // This exception is itself caught by the catch below and rewrapped, so callers
                    // receive it as the cause.
                    throw new RuntimeException("Plugins must implement the Plugin interface at the very least");
                }
                Plugin plugin = (Plugin)pluginObject;
                pluginEngine = new JavaPluginEngine(plugin);
            }
        } catch (Exception e) {
            // Checked and unchecked failures alike leave as one RuntimeException naming the
            // extension and handle, for example 'Chat.Filter'.
            throw new RuntimeException("Failed to propery instantiate plugin '" + holder.getExtension().getName() + "." + holder.getHandle() + "'", e);
        } finally {
            // Runs on success and failure alike, so the calling thread never keeps the extension's
            // loader.
            Thread.currentThread().setContextClassLoader(currentContextLoader);
        }
        
        EsObject defaultParameters = holder.getInitializationParameters();
        // Defaults go in first, then the caller's parameters, both into a new EsObject, so these
        // calls write nothing into the holder's own defaults.
        EsObject initializationParameters = new EsObject();
        initializationParameters.addAll(defaultParameters);
        initializationParameters.addAll(additionalParameters);
        
        // The server-level flag and the room, zone and game ids pass straight through. Here
        // extensionManager comes before the synchronization flag, the reverse of the event handler
        // bridges.
        return new PluginBridge(
                holder.getExtension().getName(),
                name,
                handle,
                initializationParameters,
                pluginEngine,
                extensionManager,
                holder.useSynchronization(),
                isServerLevel,
                roomId,
                zoneId,
                gameId,
                gateways,
                scheduler,
                factory);
        
    }
}
