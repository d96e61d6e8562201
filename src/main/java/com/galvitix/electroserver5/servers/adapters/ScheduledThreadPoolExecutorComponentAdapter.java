/*
 * Supplies a ScheduledThreadPoolExecutor under the ScheduledExecutorService key, sized from the
 * scheduler core pool size in the container's ConfigurationBase. verify checks that a
 * ConfigurationBase adapter is registered, and the executor is shut down through the inherited
 * dispose.
 */
package com.galvitix.electroserver5.servers.adapters;

import com.galvitix.electroserver5.servers.config.ConfigurationBase;

import java.util.Collections;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.picocontainer.ComponentAdapter;
import org.picocontainer.PicoContainer;
import org.picocontainer.PicoInitializationException;
import org.picocontainer.PicoIntrospectionException;
import org.picocontainer.defaults.AssignabilityRegistrationException;
import org.picocontainer.defaults.UnsatisfiableDependenciesException;

public class ScheduledThreadPoolExecutorComponentAdapter extends ExecutorServiceComponentAdapter {
    public ScheduledThreadPoolExecutorComponentAdapter() throws AssignabilityRegistrationException {
        // Keyed by the interface, so lookups for ScheduledExecutorService resolve here.
        super(ScheduledExecutorService.class, ScheduledThreadPoolExecutor.class);
    }

    @Override
    public Object getComponentInstance(PicoContainer container)throws PicoInitializationException, PicoIntrospectionException {
        ConfigurationBase props = (ConfigurationBase) container.getComponentInstanceOfType(ConfigurationBase.class);
        // Builds a new executor on each call, and the CachingComponentAdapter in
        // AbstractContainerFactory keeps just one. With the default scheduler size of 5 the pool
        // has 5 core threads.
        return new ScheduledThreadPoolExecutor(props.getThreadPoolConfiguration().getSchedulerCorePoolSize());
    }

    @Override
    public void verify(PicoContainer container) throws PicoIntrospectionException {
        ComponentAdapter adapter = container.getComponentAdapterOfType(ConfigurationBase.class);
        if (null == adapter) {
            // Names ConfigurationBase as the missing dependency.
            throw new UnsatisfiableDependenciesException(this, Collections.singleton(ConfigurationBase.class), container);
        }
    }
}
