/*
 * Creates API implementation objects by constructor injection, using a fresh child PicoContainer
 * per call so each instance gets its own bridge while other dependencies come from the shared
 * parent.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.api.ElectroServerApiImpl;

import org.picocontainer.MutablePicoContainer;
import org.picocontainer.PicoContainer;
import org.picocontainer.defaults.DefaultPicoContainer;

public class ApiFactory {
    
    private final PicoContainer container;
    
    public ApiFactory(PicoContainer container) {
        this.container = container;
    }
    
    public <T extends ElectroServerApiImpl> T newInstance(Class<T> clazz, BaseBridge bridge) {
        MutablePicoContainer container = new DefaultPicoContainer(this.container);
        
        container.registerComponentImplementation("api", clazz);
        container.registerComponentInstance(bridge);
        
        // The unchecked cast holds because the key "api" was registered with clazz just above.
        return (T) container.getComponentInstance("api");
    }
    
}
