/*
 * Builds a RoomTrackingEventHandlerBridge for one extension class holder. createEvent picks a
 * RoomTrackingEventHandlerEngine by plugin type: script types get an ActionScript or Ruby engine
 * found by name and given the script text, and anything else is created as a
 * RoomTrackingEventHandler and wrapped in the Java engine. The merged parameters, the engine and
 * the scheduler and ApiFactory stored at construction then go into the new bridge.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.entities.ApiFactory;
import com.galvitix.electroserver5.entities.ExtensionClassHolder;
import com.galvitix.electroserver5.entities.JavaRoomTrackingEventHandlerEngine;
import com.galvitix.electroserver5.entities.RoomTrackingEventHandlerBridge;
import com.galvitix.electroserver5.entities.RoomTrackingEventHandlerEngine;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

import java.util.concurrent.ScheduledExecutorService;

public class RoomTrackingEventFactory {

    /**
     * Not used by this factory beyond passing it to every bridge.
     */
    private ScheduledExecutorService scheduler;
    private final ApiFactory factory;

    public RoomTrackingEventFactory(ScheduledExecutorService scheduler, ApiFactory factory) {
        this.scheduler = scheduler;
        this.factory = factory;
    }

    public RoomTrackingEventHandlerBridge createEvent(ExtensionClassHolder holder, String name, String handle, EsObjectRO additionalParameters, ExtensionManager extensionManager) {
        // The holder's loader serves as context loader only during construction; the previous one
        // is put back in the finally block.
        ClassLoader currentContextLoader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(holder.getClassLoader());
        RoomTrackingEventHandlerEngine eventEngine;
        try {
            Class eventClass = holder.getExtensionClass();
            if (holder.getPluginType() == PluginType.ActionScript) {
                // Looked up through this factory's own loader, since one-argument Class.forName
                // ignores the context loader; a public String constructor is required.
                Class<? extends RoomTrackingEventHandlerEngine> engineClass = Class.forName("com.galvitix.electroserver5.entities.ActionScriptRoomTrackingEventHandlerEngine").asSubclass(RoomTrackingEventHandlerEngine.class);
                eventEngine = engineClass.getConstructor(String.class).newInstance(holder.getScriptContents());
            } else if (holder.getPluginType() == PluginType.Ruby) {
                Class<? extends RoomTrackingEventHandlerEngine> engineClass = Class.forName("com.galvitix.electroserver5.entities.RubyRoomTrackingEventHandlerEngine").asSubclass(RoomTrackingEventHandlerEngine.class);
                eventEngine = engineClass.getConstructor(String.class).newInstance(holder.getScriptContents());
            } else {

                // Reached for every plugin type other than ActionScript and Ruby; the class needs
                // an accessible no-argument constructor.
                Object eventObject = eventClass.newInstance();
                if (!(eventObject instanceof RoomTrackingEventHandler)) {
                    // Raised inside the try, so the catch below wraps it a second time.
                    throw new RuntimeException("Room tracking event handlers must implement the RoomTrackingEventHandler interface");
                }
                RoomTrackingEventHandler event = (RoomTrackingEventHandler) eventObject;
                eventEngine = new JavaRoomTrackingEventHandlerEngine(event);
            }
        } catch (Exception e) {
            // All construction failures are rethrown as one RuntimeException carrying the
            // extension name and handle and the original cause.
            throw new RuntimeException("Failed to propery instantiate buddy list event handler '" + holder.getExtension().getName() + "." + holder.getHandle() + "'", e);
        } finally {
            // Restores the saved loader on both success and failure.
            Thread.currentThread().setContextClassLoader(currentContextLoader);
        }

        EsObject defaultParameters = holder.getInitializationParameters();
        // A new EsObject takes the holder defaults, then the additional parameters, so these calls
        // do not write into the holder's defaults.
        EsObject initializationParameters = new EsObject();
        initializationParameters.addAll(defaultParameters);
        initializationParameters.addAll(additionalParameters);
        // The synchronization flag precedes the extension manager in this constructor, unlike
        // PluginBridge.
        RoomTrackingEventHandlerBridge bridge = new RoomTrackingEventHandlerBridge(
                holder.getExtension().getName(),
                name,
                handle,
                initializationParameters,
                eventEngine,
                holder.useSynchronization(),
                extensionManager,
                scheduler,
                factory);

        return bridge;
    }
}
