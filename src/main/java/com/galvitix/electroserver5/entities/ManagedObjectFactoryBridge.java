/*
 * Wraps a managed object factory held by a ManagedObjectFactoryEngine so that each call into it
 * goes through the base bridge's lock-and-classloader helper, using the class loader of the
 * factory object's own class. The constructor builds a logger and then creates an API instance
 * through ApiFactory and hands it to the factory, so the factory has its API before any acquire,
 * release, lifecycle or callback call reaches it. Lifecycle init and destroy are forwarded only
 * when the engine reports lifecycle support. Destroy also cancels the bridge's scheduled
 * executions.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.extensions.api.ManagedObjectFactoryApiImpl;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;

/**
 * Implementation of BaseBridge for a ManagedObjectFactory.
 */
public class ManagedObjectFactoryBridge extends BaseBridge {
    
    private final ManagedObjectFactoryEngine factoryEngine;
    private final ApiFactory factory;
    private final EsObjectRO initializationParameters;
    private Logger customApiLogger;

    public  ManagedObjectFactoryBridge(String extensionName, String name, EsObjectRO initParams, ManagedObjectFactoryEngine factoryEngine, boolean useSynchronization, ScheduledExecutorService scheduler, ExtensionManager extensionManager, ApiFactory factory) {
        super(name, name, extensionName, extensionManager, useSynchronization, scheduler);
        this.customApiLogger = null;
        this.initializationParameters = initParams;
        this.factoryEngine = factoryEngine;
        this.factory = factory;
        // The logger is built before configureFactoryWithApi, so getCustomApiLogger already
        // returns it if the new API instance reads it while being created.
        this.customApiLogger = buildLogger("ManagedObjectFactories",  getHandle());
        // Runs inside the constructor, so this bridge is handed to the API factory before
        // construction has finished.
        configureFactoryWithApi();
    }

    public void configureFactoryWithApi() {
        // Each call creates a new API instance tied to this bridge and passes it to the factory's
        // setApi.
        ManagedObjectFactoryApiImpl api = factory.newInstance(ManagedObjectFactoryApiImpl.class, this);
        getFactoryEngine().getManagedObjectFactory().setApi(api);
    }
    
    /**
     * @see {@link com.galvitix.electroserver5.extensions.ManagedObjectFactory.acquireObject}
     */
    public Object acquireObject(final EsObject parameters) {
        // The factory's return value is passed back unchanged from inside the locked,
        // class-loader-switched call.
        return withLockAndClassloader(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return getFactoryEngine().getManagedObjectFactory().acquireObject(parameters);
            }
        });
    }
    
    /**
     * @see {@link com.galvitix.electroserver5.extensions.ManagedObjectFactory.releaseObject}
     */
    public void releaseObject(final Object object) {
        withLockAndClassloader(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                getFactoryEngine().getManagedObjectFactory().releaseObject(object);
                return null;
            }
        });
    }

    /**
     * @see {@link com.galvitix.electroserver5.extensions.ManagedObjectFactoryLifeCycle.init}
     */
    public void initializeFactory() {
        // Factories without lifecycle support are skipped without error. When supported, init
        // receives the parameters stored at construction.
        if (getFactoryEngine().isLifeCycleSupported()) {
            withLockAndClassloader(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    getFactoryEngine().getManagedObjectFactoryLifeCycle().init(initializationParameters);
                    return null;
                }
            });
        }
    }
    
    /**
     * @see {@link com.galvitix.electroserver5.extensions.ManagedObjectFactoryLifeCycle.destroy}
     */
    public void destroyFactory() {
        if (getFactoryEngine().isLifeCycleSupported()) {
            withLockAndClassloader(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    getFactoryEngine().getManagedObjectFactoryLifeCycle().destroy();
                    return null;
                }
            });
        }
        // This sits outside the lifecycle check, so scheduled executions are cancelled whether or
        // not destroy was forwarded.
        cancelAllScheduledExecutions();
    }
    
    @Override
    public void invokeCallbackMethod(final String methodName, final Object... args) {
        // Callbacks reach the engine under the same lock and class loader as factory calls, so
        // they do not interleave with acquire or release when the base class synchronizes.
        withLockAndClassloader(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                getFactoryEngine().invokeCallbackMethod(methodName, args);
                return null;
            }
        });
    }
    
    /**
     * The loader is read from the concrete factory object's class on every call. Engine calls
     * therefore run with the loader that defined the factory.
     */
    private <T> T withLockAndClassloader(Callable<T> callable) {
        return withLockAndClassloader(callable, getFactoryEngine().getManagedObjectFactory().getClass().getClassLoader());
    }
    
    public ManagedObjectFactoryEngine getFactoryEngine() {
        return factoryEngine;
    }
    
   

    @Override
    public Logger getCustomApiLogger() {
        return customApiLogger;
    }

   
}
