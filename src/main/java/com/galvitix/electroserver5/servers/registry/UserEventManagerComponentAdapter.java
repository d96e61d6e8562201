/*
 * Supplies a UserEventManager to a PicoContainer. The adapter creates one manager when it is
 * built. Each getComponentInstance call wires the extension manager, room event factory, connected
 * users and gateway sender from the container into it, then returns that same object. The adapter
 * reports a lifecycle for any type, but its start, stop and dispose do nothing.
 */
package com.galvitix.electroserver5.servers.registry;

import com.galvitix.electroserver5.entities.ConnectedUsers;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.entities.managers.RoomEventFactory;
import com.galvitix.electroserver5.entities.managers.UserEventManager;

import org.picocontainer.PicoContainer;
import org.picocontainer.PicoInitializationException;
import org.picocontainer.PicoIntrospectionException;
import org.picocontainer.defaults.AbstractComponentAdapter;
import org.picocontainer.defaults.LifecycleStrategy;

class UserEventManagerComponentAdapter
        extends AbstractComponentAdapter
        implements LifecycleStrategy {

    /**
     * Created once per adapter, so every lookup through this adapter returns this same instance.
     */
    private final UserEventManager manager = new UserEventManager();

    UserEventManagerComponentAdapter() {
        super(UserEventManager.class, UserEventManager.class);
    }

    /**
     * The setters run again on every lookup, so the manager always takes whatever the container
     * currently resolves for each of the four types.
     */
    public Object getComponentInstance(PicoContainer container)
            throws PicoInitializationException, PicoIntrospectionException {
        manager.setExtensionManager((ExtensionManager) container.getComponentInstanceOfType(ExtensionManager.class));
        manager.setEventFactory((RoomEventFactory) container.getComponentInstanceOfType(RoomEventFactory.class));
        manager.setConnectedUsers((ConnectedUsers) container.getComponentInstanceOfType(ConnectedUsers.class));
        manager.setGateways((GatewaySender)container.getComponentInstanceOfType(GatewaySender.class));
        return manager;
    }

    public void verify(PicoContainer container)
            throws PicoIntrospectionException {
    }

    /**
     * Returns true for every type, even though start, stop and dispose leave the component
     * untouched.
     */
    public boolean hasLifecycle(Class type) {
        return true;
    }

    public void dispose(Object component) {
    }

    public void start(Object component) {
    }

    public void stop(Object component) {
    }
}
