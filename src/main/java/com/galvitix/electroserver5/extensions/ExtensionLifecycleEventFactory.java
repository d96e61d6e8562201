/*
 * Builds the runtime bridge for one deployed extension lifecycle handler. createEvent installs the
 * extension's class loader as the thread context loader and then creates an engine. ActionScript
 * and Ruby plugins get a script engine loaded by a fixed class name; any other plugin type gets a
 * wrapper around a new instance of the holder's Java class. It then merges the holder's default
 * parameters with the caller's extra parameters. Those parameters, together with the scheduler and
 * API factory kept since construction, go to a new ExtensionLifecycleEventHandlerBridge. Any
 * failure while building the engine is rethrown as a RuntimeException that names the extension and
 * handle.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.entities.ApiFactory;
import com.galvitix.electroserver5.entities.ExtensionClassHolder;
import com.galvitix.electroserver5.entities.ExtensionLifecycleEventHandlerBridge;
import com.galvitix.electroserver5.entities.ExtensionLifecycleEventHandlerEngine;
import com.galvitix.electroserver5.entities.JavaExtensionLifecycleEventHandlerEngine;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

import java.util.concurrent.ScheduledExecutorService;

public class ExtensionLifecycleEventFactory
{

    private ScheduledExecutorService scheduler;

    private final ApiFactory factory;

    public ExtensionLifecycleEventFactory (ScheduledExecutorService scheduler,
            ApiFactory factory)
    {
        this.scheduler = scheduler;
        this.factory = factory;
    }

    /**
     * Nothing is cached, so each call builds a new engine and bridge. For a Java plugin that also
     * means a new handler instance each time, even when the holder is the same.
     */
    public ExtensionLifecycleEventHandlerBridge createEvent (
            ExtensionClassHolder holder,
            String name,
            String handle,
            EsObjectRO additionalParameters,
            ExtensionManager extensionManager)
    {
        // Saved so that the finally block can put the caller's context loader back, whichever path
        // the try takes.
        ClassLoader currentContextLoader = Thread.currentThread()
                .getContextClassLoader();
        // While the handler or engine is being constructed, any code that consults the thread
        // context loader resolves classes through the extension's own loader.
        Thread.currentThread ().setContextClassLoader (holder.getClassLoader ());
        ExtensionLifecycleEventHandlerEngine eventEngine = null;
        try
        {
            final Class eventClass = holder.getExtensionClass ();
            if (holder.getPluginType () == PluginType.ActionScript)
            {
                // Class.forName(String) resolves the name through this factory's defining loader,
                // not the context loader installed above. asSubclass throws ClassCastException if
                // the class is not an ExtensionLifecycleEventHandlerEngine.
                Class<? extends ExtensionLifecycleEventHandlerEngine> engineClass = Class
                        .forName ("com.galvitix.electroserver5.entities.ActionScriptExtensionLifecycleEventHandlerEngine")
                        .asSubclass (ExtensionLifecycleEventHandlerEngine.class);
                // The script source held by the holder is the engine's only constructor argument.
                eventEngine = engineClass.getConstructor (String.class)
                        .newInstance (holder.getScriptContents ());
            }
            else if (holder.getPluginType () == PluginType.Ruby)
            {
                Class<? extends ExtensionLifecycleEventHandlerEngine> engineClass = Class
                        .forName ("com.galvitix.electroserver5.entities.RubyExtensionLifecycleEventHandlerEngine")
                        .asSubclass (ExtensionLifecycleEventHandlerEngine.class);
                eventEngine = engineClass.getConstructor (String.class)
                        .newInstance (holder.getScriptContents ());
            }
            else
            {
                // The Java class needs an accessible no-argument constructor, and any exception
                // that constructor throws propagates into the catch below.
                final Object eventObject = eventClass.newInstance ();
                if (!(eventObject instanceof ExtensionLifecycleEventHandler))
                {
                    // This RuntimeException is caught by the catch below like any other failure
                    // and rewrapped with the extension and handle names.
                    throw new RuntimeException (
                            "Extension lifecycle event handlers must implement the ExtensionLifecycleEventHandler interface");
                }

                final ExtensionLifecycleEventHandler event = (ExtensionLifecycleEventHandler) eventObject;
                eventEngine = new JavaExtensionLifecycleEventHandlerEngine (
                        event);
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException (
                    "Failed to propery instantiate extension lifecycle event handler '"
                    + holder.getExtension ().getName () + "."
                    + holder.getHandle () + "'", e);
        }
        finally
        {
            // Runs on success and on failure alike, so a failed deployment never leaves the thread
            // pointing at the extension's loader.
            Thread.currentThread ().setContextClassLoader (currentContextLoader);
        }

        // This merge runs after the try, so a failure here is not wrapped with the extension name.
        // Deploy-time defaults are added first and the caller's additionalParameters second, both
        // into a fresh EsObject rather than into the holder's object.
        final EsObject defaultParameters = holder.getInitializationParameters ();
        final EsObject initializationParameters = new EsObject ();
        initializationParameters.addAll (defaultParameters);
        initializationParameters.addAll (additionalParameters);

        // The extension name comes from the holder, while name and handle are the caller's. The
        // holder's useSynchronization flag is passed through unchanged.
        final ExtensionLifecycleEventHandlerBridge bridge = new ExtensionLifecycleEventHandlerBridge (
                holder.getExtension ()
                .getName (), name, handle, initializationParameters, eventEngine,
                holder.useSynchronization (), extensionManager, scheduler,
                factory);
        return bridge;
    }

}
