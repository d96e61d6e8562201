/*
 * Builds a PicoContainer preloaded with components shared by other containers: a cached scheduled
 * executor adapter, a memory warning system, a low-memory listener and the platform MBean server.
 * The scheduled executor can only be built once a ConfigurationBase is also in the container, and
 * this method does not register one.
 */
package com.galvitix.electroserver5.servers;

import com.galvitix.electroserver5.LowMemoryListener;
import com.galvitix.electroserver5.servers.adapters.ScheduledThreadPoolExecutorComponentAdapter;
import com.galvitix.electroserver5.utils.memory.MemoryWarningSystem;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

import org.picocontainer.MutablePicoContainer;
import org.picocontainer.defaults.CachingComponentAdapter;
import org.picocontainer.defaults.DefaultPicoContainer;

/**
 * Implemenation which registers common objects used by other containers. 
 */
public abstract class AbstractContainerFactory implements ContainerFactory {
	/**
	 * Creates a container with the common components registered.
	 * 
	 * @return container with the registered components
	 */
	@Override
	public MutablePicoContainer create() {
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		
		MutablePicoContainer container = new DefaultPicoContainer();
		
		// The caching wrapper makes every lookup of the scheduled executor return the same
		// instance.
		container.registerComponent(new CachingComponentAdapter(new ScheduledThreadPoolExecutorComponentAdapter()));
		
		container.registerComponentImplementation(MemoryWarningSystem.class);
		container.registerComponentImplementation(LowMemoryListener.class);
		// Registered as a ready instance, so the platform MBean server itself is handed out.
		container.registerComponentInstance(MBeanServer.class, mbs);
		 
		return container;
	}
}
