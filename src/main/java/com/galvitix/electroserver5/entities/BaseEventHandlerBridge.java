package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.extensions.EventHandler;
import com.galvitix.electroserver5.extensions.api.EventApiImpl;
import com.galvitix.electroserver5.extensions.api.value.EsObject;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;

/**
 * Event-handler bridge. It runs handler code under the class loader of the object returned by
 * getEvent().
 */
public abstract class BaseEventHandlerBridge extends BaseBridge {

    private final EsObject initializationParameters;
    private final EventHandlerEngine engine;
    private final ApiFactory factory;
    private Logger customApiLogger = null;

    public BaseEventHandlerBridge(String extensionName, String name, String handle, EsObject initParams, EventHandlerEngine engine, boolean useSynchronization, ExtensionManager extensionManager, ScheduledExecutorService scheduler, ApiFactory factory) {
        super(name, handle, extensionName, extensionManager, useSynchronization, scheduler);
        initializationParameters = initParams;
        this.engine = engine;
        this.factory = factory;
        // Logger name is "Extensions.<extensionName>.EventHandlers.<handle>".
        customApiLogger = buildLogger("EventHandlers", getHandle());
    }

    /**
     * Creates a new event API bound to this bridge and hands it to the
     * event handler.
     * 
     * @param eventHander the handler to configure
     */
    public void configureEventWithApi(EventHandler eventHander) {
        // A fresh API instance is created on every call.
        EventApiImpl api = factory.newInstance(EventApiImpl.class, this);
        eventHander.setApi(api);
    }

    /**
     * Specifies whether this handler supports the life-cycle callbacks, as
     * reported by its engine.
     */
    public boolean isLifeCycleSupported() {
        return engine.isLifeCycleSupported();
    }

    /**
     * Initializes the handler's life-cycle with the initialization parameters.
     * If {@link #isLifeCycleSupported()} returns with false, then this
     * method will simply return.
     */
    public void initializeEvent() {
        // Does nothing when the engine reports no life-cycle support.
        if (isLifeCycleSupported()) {
            withLockAndClassloader(new Callable<Object>() {
                public Object call() throws Exception {
                    engine.getEventHandlerLifeCycle().init(initializationParameters);
                    return null;
                }
            });
        }
    }

    /**
     * Destroys the handler's life-cycle, if supported, and cancels all
     * scheduled executions.
     */
    public void destroyEvent() {
        if (isLifeCycleSupported()) {
            withLockAndClassloader(new Callable<Object>() {
                public Object call() throws Exception {
                    engine.getEventHandlerLifeCycle().destroy();
                    return null;
                }
            });
        }
        // Runs even without life-cycle support. It is skipped if destroy() throws, because that
        // exception is rethrown first.
        cancelAllScheduledExecutions();
    }

    /**
     * Uses the handler object's own class loader, not the extension lookup that BaseBridge uses
     * for callbacks.
     */
    protected <T> T withLockAndClassloader(Callable<T> callable) {
        return withLockAndClassloader(callable, getEvent().getClass().getClassLoader());
    }

    public abstract Object getEvent();

    /**
     * @return the customApiLogger
     */
    @Override
    public Logger getCustomApiLogger() {
        return customApiLogger;
    }
}
