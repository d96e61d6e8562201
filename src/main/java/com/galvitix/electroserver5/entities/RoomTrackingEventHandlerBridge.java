/*
 * Adapts a RoomTrackingEventHandler to the shared event-handler bridge. Room creation and
 * destruction events, as well as named callbacks, are each wrapped in a Callable and run through
 * the base class's withLockAndClassloader. The handler is fetched from the engine on every call
 * rather than stored. The constructor wires the handler to the API only after the engine field is
 * set, because getEvent reads that field.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.extensions.RoomTrackingEventHandler;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.RoomValue;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

public class RoomTrackingEventHandlerBridge extends BaseEventHandlerBridge
{
    private final RoomTrackingEventHandlerEngine eventEngine;    

    public RoomTrackingEventHandlerBridge(String extensionName, String name, String className, EsObject properties,
                                          RoomTrackingEventHandlerEngine engine, boolean useSynchronization,
                                          ExtensionManager extensionManager, ScheduledExecutorService scheduler, ApiFactory factory)
    {
        super(extensionName, name, className, properties, engine, useSynchronization, extensionManager, scheduler, factory);
        // This must be assigned before configureEventWithApi, since getEvent dereferences
        // eventEngine.
        this.eventEngine = engine;
        configureEventWithApi(getEvent());
    }

    public void roomCreated(final RoomValue room)
    {
        withLockAndClassloader(new Callable<Object>()
        {
            @Override
            public Object call() throws Exception
            {
                // The handler's return value is not used; returning null only satisfies Callable.
                getEvent().roomCreated(room);
                return null;
            }
        });        
    }

    public void roomDestroyed(final RoomValue room)
    {
        withLockAndClassloader(new Callable<Object>()
        {
            @Override
            public Object call() throws Exception
            {
                getEvent().roomDestroyed(room);
                return null;
            }
        });        
    }

    @Override
    public void invokeCallbackMethod(final String methodName, final Object...args)
    {
        withLockAndClassloader(new Callable<Object>()
        {
            @Override
            public Object call() throws Exception
            {
                // The method name and arguments go unchanged to the engine, which decides how to
                // dispatch them.
                eventEngine.invokeCallbackMethod(methodName, args);
                return null;
            }
        });
    }

    @Override
    public RoomTrackingEventHandler getEvent()
    {
        return eventEngine.getRoomTrackingEventHandler();
    }
}
