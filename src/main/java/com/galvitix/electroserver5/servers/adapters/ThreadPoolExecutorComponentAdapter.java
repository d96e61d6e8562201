/*
 * Supplies a ThreadPoolExecutor under the ExecutorService key, sized from the worker core and
 * maximum pool sizes in the container's ConfigurationBase. verify requires a ConfigurationBase
 * adapter to be registered, and the inherited dispose shuts the executor down.
 */
package com.galvitix.electroserver5.servers.adapters;

import com.galvitix.electroserver5.servers.config.ConfigurationBase;
import com.galvitix.electroserver5.servers.config.ThreadPoolConfiguration;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.picocontainer.ComponentAdapter;
import org.picocontainer.PicoContainer;
import org.picocontainer.PicoInitializationException;
import org.picocontainer.PicoIntrospectionException;
import org.picocontainer.defaults.AssignabilityRegistrationException;
import org.picocontainer.defaults.UnsatisfiableDependenciesException;

public class ThreadPoolExecutorComponentAdapter extends ExecutorServiceComponentAdapter {
    public ThreadPoolExecutorComponentAdapter() throws AssignabilityRegistrationException {
        super(ExecutorService.class, ThreadPoolExecutor.class);
    }

    @Override
    public Object getComponentInstance(PicoContainer container)throws PicoInitializationException, PicoIntrospectionException {
        // Builds a new executor on each call, so whether one is shared depends on how this adapter
        // is registered.
        ConfigurationBase props = (ConfigurationBase) container.getComponentInstanceOfType(ConfigurationBase.class);
        ThreadPoolConfiguration threadPool = props.getThreadPoolConfiguration();
        // SynchronousQueue holds no tasks, so each submission needs an idle thread or a new one up
        // to the maximum. With the defaults of core 1 and maximum 5, a sixth concurrent task gets
        // a RejectedExecutionException from the default handler. Threads above the core count end
        // after 60 seconds idle.
        return new ThreadPoolExecutor(threadPool.getWorkerCorePoolSize(),
                threadPool.getWorkerMaximumPoolSize(),
                60L,
                TimeUnit.SECONDS,
                new SynchronousQueue());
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
