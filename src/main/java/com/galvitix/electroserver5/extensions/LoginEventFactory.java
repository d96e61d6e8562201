/*
 * Builds a LoginEventHandlerBridge for one deployed login handler. createEvent installs the
 * extension's class loader as the thread context loader and creates an engine. ActionScript and
 * Ruby plugins get a script engine named by a fixed class name; any other type gets a wrapper
 * around a new instance of the holder's Java class. The previous loader is restored afterwards.
 * The factory then merges deploy-time defaults with the caller's parameters and passes them, with
 * the scheduler and API factory held since construction, to a new bridge. Every construction
 * failure is rethrown as a RuntimeException naming the extension and handle.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.entities.ApiFactory;
import com.galvitix.electroserver5.entities.ExtensionClassHolder;
import com.galvitix.electroserver5.entities.JavaLoginEventHandlerEngine;
import com.galvitix.electroserver5.entities.LoginEventHandlerBridge;
import com.galvitix.electroserver5.entities.LoginEventHandlerEngine;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

import java.util.concurrent.ScheduledExecutorService;

public class LoginEventFactory
{

    private ScheduledExecutorService scheduler;

    private final ApiFactory factory;

    public LoginEventFactory (ScheduledExecutorService scheduler,
            ApiFactory factory)
    {
        this.scheduler = scheduler;
        this.factory = factory;
    }

    /**
     * Each call creates a new engine and, for Java plugins, a new handler instance.
     */
    public LoginEventHandlerBridge createEvent (ExtensionClassHolder holder,
            String name,
            String handle,
            EsObjectRO additionalParameters,
            ExtensionManager extensionManager)
    {
        ClassLoader currentContextLoader = Thread.currentThread()
                .getContextClassLoader();
        // Handler constructors and script engines that load classes through the context loader
        // find the extension's classes this way.
        Thread.currentThread ().setContextClassLoader (holder.getClassLoader ());
        LoginEventHandlerEngine eventEngine = null;
        try
        {
            final Class eventClass = holder.getExtensionClass ();
            if (holder.getPluginType () == PluginType.ActionScript)
            {
                // Class.forName(String) uses this class's defining loader, not the context loader
                // just installed. asSubclass throws ClassCastException if the named class is not a
                // LoginEventHandlerEngine.
                Class<? extends LoginEventHandlerEngine> engineClass = Class
                        .forName ("com.galvitix.electroserver5.entities.ActionScriptLoginEventHandlerEngine")
                        .asSubclass (LoginEventHandlerEngine.class);
                eventEngine = (LoginEventHandlerEngine) engineClass
                        .getConstructor (String.class).newInstance (holder
                        .getScriptContents ());
            }
            else if (holder.getPluginType () == PluginType.Ruby)
            {
                Class<? extends LoginEventHandlerEngine> engineClass = Class
                        .forName ("com.galvitix.electroserver5.entities.RubyLoginEventHandlerEngine")
                        .asSubclass (LoginEventHandlerEngine.class);
                eventEngine = (LoginEventHandlerEngine) engineClass
                        .getConstructor (String.class).newInstance (holder
                        .getScriptContents ());
            }
            else
            {
                // The class needs an accessible no-argument constructor. Any failure here,
                // including the interface check just below, ends in the catch and is rewrapped.
                final Object eventObject = eventClass.newInstance ();
                if (!(eventObject instanceof LoginEventHandler))
                {
                    throw new RuntimeException (
                            "Login event handlers must implement the LoginEventHandler interface");
                }

                final LoginEventHandler event = (LoginEventHandler) eventObject;
                eventEngine = new JavaLoginEventHandlerEngine (event);
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException (
                    "Failed to propery instantiate login event handler '"
                    + holder.getExtension ().getName () + "."
                    + holder.getHandle () + "'", e);
        }
        finally
        {
            // Runs on success and on failure alike, so the thread never keeps the extension's
            // loader.
            Thread.currentThread ().setContextClassLoader (currentContextLoader);
        }

        // Defaults go in first and the caller's additionalParameters second, into a new EsObject
        // rather than the holder's own. This runs outside the try, so its errors are not wrapped.
        final EsObject defaultParameters = holder.getInitializationParameters ();
        final EsObject initializationParameters = new EsObject ();
        initializationParameters.addAll (defaultParameters);
        initializationParameters.addAll (additionalParameters);

        // The extension name comes from the holder, while name and handle are the caller's. The
        // scheduler and API factory are the ones given to the constructor.
        return new LoginEventHandlerBridge (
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
