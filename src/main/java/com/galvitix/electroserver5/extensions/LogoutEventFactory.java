/*
 * Builds a LogoutEventHandlerBridge for one deployed logout handler. createEvent swaps the
 * extension's class loader in as the thread context loader and then creates an engine.
 * ActionScript and Ruby plugins get a script engine loaded by fixed class name, and any other
 * plugin type gets a wrapped instance of the holder's Java class. The previous loader is restored
 * in a finally block. Default and additional parameters are merged and handed, with the stored
 * scheduler and API factory, to the new bridge. Instantiation failures surface as a
 * RuntimeException naming the extension and handle.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.entities.ApiFactory;
import com.galvitix.electroserver5.entities.ExtensionClassHolder;
import com.galvitix.electroserver5.entities.JavaLogoutEventHandlerEngine;
import com.galvitix.electroserver5.entities.LogoutEventHandlerBridge;
import com.galvitix.electroserver5.entities.LogoutEventHandlerEngine;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

import java.util.concurrent.ScheduledExecutorService;

public class LogoutEventFactory
{

    private final ScheduledExecutorService scheduler;

    private final ApiFactory factory;

    public LogoutEventFactory (ScheduledExecutorService scheduler,
            ApiFactory factory)
    {
        this.scheduler = scheduler;
        this.factory = factory;
    }

    /**
     * No caching: every call yields a fresh engine, and for Java plugins a fresh handler object.
     */
    public LogoutEventHandlerBridge createEvent (ExtensionClassHolder holder,
            String name,
            String handle,
            EsObjectRO additionalParameters,
            ExtensionManager extensionManager)
    {
        // Kept so that the finally block can restore it whether or not instantiation succeeds.
        ClassLoader currentContextLoader = Thread.currentThread()
                .getContextClassLoader ();
        Thread.currentThread ().setContextClassLoader (holder.getClassLoader ());
        LogoutEventHandlerEngine eventEngine = null;
        try
        {
            final Class eventClass = holder.getExtensionClass ();
            if (holder.getPluginType () == PluginType.ActionScript)
            {
                // Resolved with Class.forName(String), which uses this class's defining loader
                // rather than the context loader set just above. asSubclass rejects a class that
                // is not a LogoutEventHandlerEngine.
                Class<? extends LogoutEventHandlerEngine> engineClass = Class
                        .forName ("com.galvitix.electroserver5.entities.ActionScriptLogoutEventHandlerEngine")
                        .asSubclass (LogoutEventHandlerEngine.class);
                // The holder's script source is the engine's single constructor argument.
                eventEngine = (LogoutEventHandlerEngine) engineClass
                        .getConstructor (String.class).newInstance (holder
                        .getScriptContents ());
            }
            else if (holder.getPluginType () == PluginType.Ruby)
            {
                Class<? extends LogoutEventHandlerEngine> engineClass = Class
                        .forName ("com.galvitix.electroserver5.entities.RubyLogoutEventHandlerEngine")
                        .asSubclass (LogoutEventHandlerEngine.class);
                eventEngine = (LogoutEventHandlerEngine) engineClass
                        .getConstructor (String.class).newInstance (holder
                        .getScriptContents ());
            }
            else
            {
                // The class must offer an accessible no-argument constructor. If the new object is
                // not a LogoutEventHandler, the exception thrown below is caught and rewrapped
                // like any other failure.
                final Object eventObject = eventClass.newInstance ();
                if (!(eventObject instanceof LogoutEventHandler))
                {
                    throw new RuntimeException (
                            "Logout event handlers must implement the LogoutEventHandler interface");
                }

                final LogoutEventHandler event = (LogoutEventHandler) eventObject;
                eventEngine = new JavaLogoutEventHandlerEngine (event);
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException (
                    "Failed to propery instantiate logout event handler '"
                    + holder.getExtension ().getName () + "."
                    + holder.getHandle () + "'", e);
        }
        finally
        {
            // Restoring here rather than after the try keeps the caller's loader in place even
            // when the catch rethrows.
            Thread.currentThread ().setContextClassLoader (currentContextLoader);
        }

        // Deploy-time defaults are added before the caller's additionalParameters, into a new
        // EsObject; this merge sits outside the try, so its errors are not wrapped.
        final EsObject defaultParameters = holder.getInitializationParameters ();
        final EsObject initializationParameters = new EsObject ();
        initializationParameters.addAll (defaultParameters);
        initializationParameters.addAll (additionalParameters);

        // The holder supplies the extension name and synchronization flag, while the caller
        // supplies name, handle and extensionManager.
        return new LogoutEventHandlerBridge (
                holder.getExtension ().getName (),
                name,
                handle,
                initializationParameters,
                eventEngine,
                holder.useSynchronization (),
                extensionManager,
                scheduler,
                factory);
    }

}
