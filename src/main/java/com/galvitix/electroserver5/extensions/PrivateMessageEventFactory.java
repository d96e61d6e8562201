/*
 * Builds a PrivateMessageEventHandlerBridge for one extension class holder. createEvent chooses a
 * PrivateMessageEventHandlerEngine by plugin type, using an ActionScript or Ruby engine loaded by
 * name for scripts and otherwise wrapping a directly created PrivateMessageEventHandler in a Java
 * engine. It then combines default and caller parameters and hands them, the engine, the extension
 * manager and the scheduler and ApiFactory stored at construction to the bridge.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.entities.ApiFactory;
import com.galvitix.electroserver5.entities.ExtensionClassHolder;
import com.galvitix.electroserver5.entities.JavaPrivateMessageEventHandlerEngine;
import com.galvitix.electroserver5.entities.PrivateMessageEventHandlerBridge;
import com.galvitix.electroserver5.entities.PrivateMessageEventHandlerEngine;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

import java.util.concurrent.ScheduledExecutorService;

public class PrivateMessageEventFactory {

    /**
     * Passed to each bridge as is; this factory never uses the scheduler itself.
     */
    private ScheduledExecutorService scheduler;
    private final ApiFactory factory;

    public PrivateMessageEventFactory(ScheduledExecutorService scheduler, ApiFactory factory) {
        this.scheduler = scheduler;
        this.factory = factory;
    }

    public PrivateMessageEventHandlerBridge createEvent(ExtensionClassHolder holder, String name, String handle, EsObjectRO additionalParameters, ExtensionManager extensionManager) {
        // The thread's loader is swapped for the holder's only while the handler is constructed,
        // and restored in the finally block.
        ClassLoader currentContextLoader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(holder.getClassLoader());
        PrivateMessageEventHandlerEngine eventEngine;
        try {
            Class eventClass = holder.getExtensionClass();
            if (holder.getPluginType() == PluginType.ActionScript) {
                // Resolved through this factory's own loader by one-argument Class.forName; the
                // engine must offer a public String constructor for the script text.
                Class<? extends PrivateMessageEventHandlerEngine> engineClass = Class.forName("com.galvitix.electroserver5.entities.ActionScriptPrivateMessageEventHandlerEngine").asSubclass(PrivateMessageEventHandlerEngine.class);
                eventEngine = engineClass.getConstructor(String.class).newInstance(holder.getScriptContents());
            } else if (holder.getPluginType() == PluginType.Ruby) {
                Class<? extends PrivateMessageEventHandlerEngine> engineClass = Class.forName("com.galvitix.electroserver5.entities.RubyPrivateMessageEventHandlerEngine").asSubclass(PrivateMessageEventHandlerEngine.class);
                eventEngine = engineClass.getConstructor(String.class).newInstance(holder.getScriptContents());
            } else {
                // Any plugin type besides ActionScript and Ruby lands here and needs an accessible
                // no-argument constructor.
                Object eventObject = eventClass.newInstance();
                if (!(eventObject instanceof PrivateMessageEventHandler)) {
                    // Thrown inside the try, so the catch below wraps it again with the extension
                    // and handle named.
                    throw new RuntimeException("Private message event handlers must implement the PrivateMessageEventHandler interface");
                }
                PrivateMessageEventHandler event = (PrivateMessageEventHandler) eventObject;
                eventEngine = new JavaPrivateMessageEventHandlerEngine(event);
            }
        } catch (Exception e) {
            // Wraps every construction failure, such as a missing engine class or a constructor
            // that throws, with the extension name and handle as 'Ext.handle'.
            throw new RuntimeException("Failed to propery instantiate private message event handler '" + holder.getExtension().getName() + "." + holder.getHandle() + "'", e);
        } finally {
            // Restoring here keeps the extension's loader from leaking onto the calling thread,
            // even after a failure.
            Thread.currentThread().setContextClassLoader(currentContextLoader);
        }

        EsObject defaultParameters = holder.getInitializationParameters();
        // A fresh EsObject receives the holder defaults first and the additional parameters
        // second, leaving the holder's object unmodified by these calls.
        EsObject initializationParameters = new EsObject();
        initializationParameters.addAll(defaultParameters);
        initializationParameters.addAll(additionalParameters);

        // Argument order differs from PluginBridge: the synchronization flag precedes the
        // extension manager, and no gateway sender or room, zone or game ids are given.
        PrivateMessageEventHandlerBridge bridge = new PrivateMessageEventHandlerBridge(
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
