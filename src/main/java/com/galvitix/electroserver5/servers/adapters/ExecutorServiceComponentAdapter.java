/*
 * Base PicoContainer adapter for executor services that also acts as its own lifecycle strategy.
 * It reports a lifecycle for every type, does nothing on start and stop, and calls shutdown on the
 * executor at dispose. Subclasses supply the key, the implementation class and
 * getComponentInstance.
 */
package com.galvitix.electroserver5.servers.adapters;

import java.util.concurrent.ExecutorService;

import org.picocontainer.defaults.AbstractComponentAdapter;
import org.picocontainer.defaults.AssignabilityRegistrationException;
import org.picocontainer.defaults.LifecycleStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract implementation for executor service based component adapters.  Disposing shuts the executor down.
 */
public abstract class ExecutorServiceComponentAdapter extends AbstractComponentAdapter implements LifecycleStrategy {
    private static final Logger logger = LoggerFactory.getLogger(ServerComponentAdapter.class);
    
    public ExecutorServiceComponentAdapter(Object componentKey, Class componentImplementation) throws AssignabilityRegistrationException {
        super(componentKey, componentImplementation);
    }

    @Override
    public boolean hasLifecycle(Class type) {
        // True whatever type is passed.
        return true;
    }

    @Override
    public void start(Object component) {
    }

    @Override
    public void stop(Object component) {
    }

    @Override
    public void dispose(Object component) {
        logger.debug("disposing {}", component);
        // The cast expects an ExecutorService, and any other component throws ClassCastException.
        // shutdown lets submitted tasks finish but takes no new ones.
        ExecutorService s = (ExecutorService)component;
        s.shutdown();
    }
}
