package com.galvitix.electroserver5.servers.adapters;

import com.galvitix.electroserver5.servers.Server;

import java.lang.reflect.Method;

import org.picocontainer.PicoContainer;
import org.picocontainer.PicoInitializationException;
import org.picocontainer.PicoIntrospectionException;
import org.picocontainer.PicoLifecycleException;
import org.picocontainer.defaults.AssignabilityRegistrationException;
import org.picocontainer.defaults.ConstructorInjectionComponentAdapter;
import org.picocontainer.defaults.NotConcreteRegistrationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds a {@link Server} through its greediest satisfiable constructor and calls init() on each
 * new instance, so the server is STOPPED before the container starts it. The container lifecycle
 * maps start to start(), stop to stop() and dispose to shutdown(). Wrap it in a caching adapter
 * to keep one instance.
 */
public class ServerComponentAdapter extends ConstructorInjectionComponentAdapter {
    private static final Logger logger = LoggerFactory.getLogger(ServerComponentAdapter.class);

    public ServerComponentAdapter(Class componentKey, Class componentImplementation) throws AssignabilityRegistrationException, NotConcreteRegistrationException {
        super(componentKey, componentImplementation);
    }

    @Override
    public Object getComponentInstance(PicoContainer container) throws PicoInitializationException, PicoIntrospectionException, AssignabilityRegistrationException, NotConcreteRegistrationException {
        Server server = (Server) super.getComponentInstance(container);
        logger.debug("initializing {}", server);
        server.init();
        return server;
    }

    @Override
    public boolean hasLifecycle(Class type) {
        // Every Server has a lifecycle, whatever the type asked about.
        return true;
    }

    @Override
    public void start(Object component) {
        logger.debug("starting {}", component);
        try {
            ((Server) component).start();
        } catch (Exception e) {
            throw lifecycleException("start", component, e);
        }
    }

    @Override
    public void stop(Object component) {
        logger.debug("stopping {}", component);
        try {
            ((Server) component).stop();
        } catch (Exception e) {
            throw lifecycleException("stop", component, e);
        }
    }

    @Override
    public void dispose(Object component) {
        logger.debug("disposing {}", component);
        ((Server) component).shutdown();
    }

    /**
     * Runtime exceptions become the cause as they are, so a PicoIntrospectionException stays
     * recognizable to the container's caller; checked ones are wrapped first.
     */
    private static PicoLifecycleException lifecycleException(String methodName, Object component, Exception e) {
        Method method;
        try {
            method = Server.class.getMethod(methodName);
        } catch (NoSuchMethodException nsme) {
            throw new IllegalStateException(nsme);
        }
        RuntimeException cause = e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        return new PicoLifecycleException(method, component, cause);
    }
}
