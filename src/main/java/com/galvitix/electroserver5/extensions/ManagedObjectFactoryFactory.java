/*
 * Turns a deployed managed object factory into a ManagedObjectFactoryBridge. createFactory swaps
 * in the extension's class loader as the thread context loader and creates an engine. ActionScript
 * and Ruby plugins get a script engine, and any other plugin type gets a wrapped instance of the
 * holder's Java class. The previous loader is restored in a finally block. Unlike the event
 * factories, this factory passes the caller's initParams straight through without merging in the
 * holder's defaults.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.entities.ApiFactory;
import com.galvitix.electroserver5.entities.ExtensionClassHolder;
import com.galvitix.electroserver5.entities.JavaManagedObjectFactoryEngine;
import com.galvitix.electroserver5.entities.ManagedObjectFactoryBridge;
import com.galvitix.electroserver5.entities.ManagedObjectFactoryEngine;
import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

import java.util.concurrent.ScheduledExecutorService;

public class ManagedObjectFactoryFactory
{

    private final ScheduledExecutorService scheduler;

    private final ApiFactory factory;

    /**
     * Parameters come in the order API factory then scheduler, the reverse of the event factories'
     * constructors.
     */
    public ManagedObjectFactoryFactory (ApiFactory factory,
            ScheduledExecutorService scheduler)
    {
        this.factory = factory;
        this.scheduler = scheduler;
    }

    /**
     * Each call builds a new engine and, for Java plugins, a new factory instance.
     */
    public ManagedObjectFactoryBridge createFactory (
            ExtensionClassHolder holder,
            String name,
            EsObjectRO initParams)
    {
        // Restored in the finally block so a failed instantiation leaves the thread's loader as it
        // was.
        final ClassLoader currentContextLoader = Thread.currentThread()
                .getContextClassLoader ();
        Thread.currentThread ().setContextClassLoader (holder.getClassLoader ());
        ManagedObjectFactoryEngine factoryEngine = null;
        try
        {
            final Class factoryClass = holder.getExtensionClass ();
            if (holder.getPluginType () == PluginType.ActionScript)
            {
                // Resolved by Class.forName(String) with this class's defining loader. The script
                // source from the holder is the engine's only constructor argument.
                final Class<? extends ManagedObjectFactoryEngine> engineClass = Class
                        .forName ("com.galvitix.electroserver5.entities.ActionScriptManagedObjectFactoryEngine")
                        .asSubclass (ManagedObjectFactoryEngine.class);
                factoryEngine = (ManagedObjectFactoryEngine) engineClass
                        .getConstructor (String.class).newInstance (holder
                        .getScriptContents ());
            }
            else if (holder.getPluginType () == PluginType.Ruby)
            {
                final Class<? extends ManagedObjectFactoryEngine> engineClass = Class
                        .forName ("com.galvitix.electroserver5.entities.RubyManagedObjectFactoryEngine")
                        .asSubclass (ManagedObjectFactoryEngine.class);
                factoryEngine = (ManagedObjectFactoryEngine) engineClass
                        .getConstructor (String.class).newInstance (holder
                        .getScriptContents ());
            }
            else
            {
                // Needs an accessible no-argument constructor. Exceptions from it, and from the
                // interface check below, end in the catch and are rewrapped with the extension and
                // handle names.
                final Object factoryObject = factoryClass.newInstance ();
                if (!(factoryObject instanceof ManagedObjectFactory))
                {
                    throw new RuntimeException (
                            "ManagedObjectFactories must implement the ManagedObjectFactory interface at the very least");
                }
                
                // This local variable shadows the ApiFactory field, which is why the bridge call
                // below reaches the field through this.factory.
                final ManagedObjectFactory factory = (ManagedObjectFactory) factoryObject;
                factoryEngine = new JavaManagedObjectFactoryEngine (factory);
            }
        }
        catch (Exception ex)
        {
            throw new RuntimeException ("Failed to propery instantiate plugin '"
                    + holder.getExtension ().getName () + "."
                    + holder.getHandle () + "'", ex);
        }
        finally
        {
            Thread.currentThread ().setContextClassLoader (currentContextLoader);
        }
        
        // initParams go to the bridge exactly as given, and the seventh constructor argument is
        // passed as null.
        return new ManagedObjectFactoryBridge (
                holder.getExtension ().getName (),
                name,
                initParams,
                factoryEngine,
                holder.useSynchronization (),
                scheduler,
                null,
                this.factory);
    }

}
