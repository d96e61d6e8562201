/*
 * Supplies a single DeliveryManagerImpl to a PicoContainer under the DeliveryManager key. The
 * adapter owns one manager for its whole life. Every request for the component re-reads
 * ConnectedUsers and GatewaySender from the asking container, sets them on that manager and
 * returns the same instance.
 */
package com.galvitix.electroserver5.servers.registry;

import com.galvitix.electroserver5.entities.ConnectedUsers;
import com.galvitix.electroserver5.entities.managers.DeliveryManager;
import com.galvitix.electroserver5.entities.managers.DeliveryManagerImpl;

import org.picocontainer.PicoContainer;
import org.picocontainer.PicoInitializationException;
import org.picocontainer.PicoIntrospectionException;
import org.picocontainer.defaults.AbstractComponentAdapter;

class DeliveryManagerComponentAdapter extends AbstractComponentAdapter {
    
    private final DeliveryManagerImpl manager = new DeliveryManagerImpl();

    DeliveryManagerComponentAdapter() {
        super(DeliveryManager.class, DeliveryManagerImpl.class);
    }

    public Object getComponentInstance(PicoContainer container) throws
            PicoInitializationException, PicoIntrospectionException {
        manager.setConnectedUsers((ConnectedUsers) container.getComponentInstanceOfType(
                ConnectedUsers.class));
        manager.setGateways((GatewaySender) container.getComponentInstanceOfType(GatewaySender.class));
        return manager;
    }

    /**
     * Performs no checks, so nothing about the dependencies is verified before
     * getComponentInstance runs.
     */
    public void verify(PicoContainer container) throws
            PicoIntrospectionException {
    }
}
