/*
 * Builds a two-level PicoContainer hierarchy for the registry server and drives its lifecycle.
 * start first builds a core container with the shared startup objects, a cached database server
 * loaded through its own class loader, and the configuration service. It then adds a child
 * container holding the registry server, the optional web server, the event factories, the
 * managers and the administration beans. Finally it starts the core container, relying on
 * PicoContainer to pass start on to child containers created with makeChildContainer. Components
 * in the child resolve dependencies from the child first and then from the core. stop works only
 * on a container built by start, so start must run first.
 */
package com.galvitix.electroserver5.servers.registry;

import com.galvitix.electroserver5.Constants;
import com.galvitix.electroserver5.bootstrap.LifecycleControl;
import com.galvitix.electroserver5.entities.ApiFactory;
import com.galvitix.electroserver5.entities.ConnectedUsers;
import com.galvitix.electroserver5.entities.PeopleImpl;
import com.galvitix.electroserver5.entities.Users;
import com.galvitix.electroserver5.entities.exceptions.StartUpException;
import com.galvitix.electroserver5.entities.managers.BuddyListManager;
import com.galvitix.electroserver5.entities.managers.DefaultExtensionManager;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.entities.managers.FloodingFilterManager;
import com.galvitix.electroserver5.entities.managers.GameManager;
import com.galvitix.electroserver5.entities.managers.LanguageFilterManager;
import com.galvitix.electroserver5.entities.managers.RoomEventFactory;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.entities.managers.UserSecurityManager;
import com.galvitix.electroserver5.extensions.BuddyListEventFactory;
import com.galvitix.electroserver5.extensions.ExtensionFactory;
import com.galvitix.electroserver5.extensions.ExtensionLifecycleEventFactory;
import com.galvitix.electroserver5.extensions.LoginEventFactory;
import com.galvitix.electroserver5.extensions.LogoutEventFactory;
import com.galvitix.electroserver5.extensions.ManagedObjectFactoryFactory;
import com.galvitix.electroserver5.extensions.PluginFactory;
import com.galvitix.electroserver5.extensions.PrivateMessageEventFactory;
import com.galvitix.electroserver5.extensions.PublicMessageEventFactory;
import com.galvitix.electroserver5.extensions.RoomTrackingEventFactory;
import com.galvitix.electroserver5.extensions.UserTrackingEventFactory;
import com.galvitix.electroserver5.extensions.UserVariableEventFactory;
import com.galvitix.electroserver5.servers.AbstractContainerFactory;
import com.galvitix.electroserver5.servers.Server;
import com.galvitix.electroserver5.servers.StartupExceptions;
import com.galvitix.electroserver5.servers.adapters.ServerComponentAdapter;
import com.galvitix.electroserver5.servers.db.DatabaseServer;
import com.galvitix.electroserver5.servers.filesystem.EsFileSystem;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfigurationService;
import com.galvitix.electroserver5.servers.registry.mbeans.Administration;
import com.galvitix.electroserver5.servers.registry.mbeans.AdministrationExtensions;
import com.galvitix.electroserver5.servers.registry.mbeans.AdministrationFilters;
import com.galvitix.electroserver5.servers.registry.mbeans.AdministrationGateways;
import com.galvitix.electroserver5.servers.registry.mbeans.AdministrationPersistentRooms;
import com.galvitix.electroserver5.servers.registry.mbeans.AdministrationSecurity;
import com.galvitix.electroserver5.servers.registry.mbeans.AdministrationServerSettings;
import com.galvitix.electroserver5.servers.registry.mbeans.AdministrationThreadSettings;
import com.galvitix.electroserver5.servers.registry.mbeans.ElectroServer;
import com.galvitix.electroserver5.servers.registry.mbeans.MBeanSecurityManager;
import com.galvitix.electroserver5.servers.registry.mbeans.Statistics;
import com.galvitix.electroserver5.servers.registry.transactions.TransactionHandler;
import com.galvitix.electroserver5.servers.registry.transactions.TransactionHandlerImpl;
import com.galvitix.electroserver5.utils.ClassLoaderFactory;

import org.picocontainer.MutablePicoContainer;
import org.picocontainer.Parameter;
import org.picocontainer.Startable;
import org.picocontainer.defaults.CachingComponentAdapter;
import org.picocontainer.defaults.ComponentParameter;
import org.picocontainer.defaults.ConstantParameter;

/**
 * Builds the Registry Container
 */
public class RegistryContainerFactory extends AbstractContainerFactory implements Startable {
    /**
     * Built from the database server library directory; the engine implementation class is loaded
     * by name through this loader rather than through the loader of this class.
     */
    private final ClassLoader derbyClassLoader;
    /**
     * Built from the web server library directory and used only when the web admin is enabled, to
     * load the web server engine class by name.
     */
    private final ClassLoader jettyClassLoader;
    private final RegistryConfiguration configuration;
    private final LifecycleControl lifecycleControl;
    private final StartupExceptions startupExceptions;
    /**
     * Null until start runs; each start replaces it with a newly built hierarchy.
     */
    private MutablePicoContainer container;

    public RegistryContainerFactory(RegistryConfiguration configuration, LifecycleControl lifecycleControl, StartupExceptions startupExceptions) {
        this.configuration = configuration;
        this.lifecycleControl = lifecycleControl;
        this.startupExceptions = startupExceptions;
        // Both loaders are created eagerly in the constructor, even if the web server is later
        // left out by the system property.
        derbyClassLoader = ClassLoaderFactory.createClassLoader(Constants.DATABASE_SERVER_LIBRARY_DIRECTORY);
        jettyClassLoader = ClassLoaderFactory.createClassLoader(Constants.WEB_SERVER_LIBRARY_DIRECTORY);
    }

    @Override
    public void start() {
        // The core container must exist before the child is added, because makeChildContainer
        // needs its parent.
        container = createCoreContainer();
        // The returned child is not kept; it stays reachable only as a child of the core
        // container.
        addRegistryServerContainer(container);
        container.start();
    }

    @Override
    public void stop() {
        // Stops components before disposing them; after dispose this hierarchy is finished, and a
        // later start builds a fresh one.
        container.stop();
        container.dispose();
    }


    /**
     * Creates the core container holding the shared components and the database server.
     *
     * @return the core container
     */
    public MutablePicoContainer createCoreContainer() {
        // Starts from the base container supplied by the shared container factory, then adds
        // registry-specific entries.
        MutablePicoContainer root = super.create();
        // Registered as instances, so every component that asks for these types receives these
        // exact objects rather than new ones.
        root.registerComponentInstance(startupExceptions);
        root.registerComponentInstance(lifecycleControl);
        root.registerComponentInstance(configuration);
        try {
            // The component key is the DatabaseServer interface, and the implementation class is
            // resolved through the database class loader. The caching wrapper makes all dependants
            // share one engine instance.
            root.registerComponent(new CachingComponentAdapter(new ServerComponentAdapter(DatabaseServer.class,
                    derbyClassLoader.loadClass("com.galvitix.electroserver5.servers.db.derby.DerbyEngine"))));
        } catch (ClassNotFoundException ex) {
            // A missing engine class aborts container construction with a StartUpException instead
            // of leaving the database server unregistered.
            throw new StartUpException(ex);
        }
        // The three ComponentParameters tell Pico to use a three-argument constructor and to
        // resolve each argument by type from the container.
        root.registerComponentImplementation(RegistryConfigurationService.class, RegistryConfigurationService.class, new Parameter[]{
                new ComponentParameter(), new ComponentParameter(), new ComponentParameter()
        });
        return root;
    }


    /**
     * This is the container for the Registry Server.
     *
     * @param parent the parent core container
     * @return registry server container
     */
    public MutablePicoContainer addRegistryServerContainer(MutablePicoContainer parent) {
        // The child can see every component registered in the core container, but the core cannot
        // see components registered here.
        MutablePicoContainer container = parent.makeChildContainer();

        // The property defaults to "true", so the web server is registered unless the property is
        // set to something other than exactly "true". For example, "false" or "TRUE" both leave
        // the web server out.
        if ("true".equals(System.getProperty("es4.webadmin.enabled", "true"))) {
            try {
                container.registerComponent(new CachingComponentAdapter(new ServerComponentAdapter(Server.class,
                        jettyClassLoader.loadClass("com.galvitix.electroserver5.servers.webserver.jetty.JettyEngine"))));
            } catch (ClassNotFoundException ex) {
                throw new StartUpException(ex);
            }
        }

        // Keyed by its own class and cached, so the registry server is created once and shared.
        container.registerComponent(new CachingComponentAdapter(new ServerComponentAdapter(RegistryServer.class, RegistryServer.class)));

        container.registerComponentImplementation(ExtensionFactory.class);
        container.registerComponentImplementation(LoginEventFactory.class);
        container.registerComponentImplementation(LogoutEventFactory.class);
        container.registerComponentImplementation(ManagedObjectFactoryFactory.class);
        container.registerComponentImplementation(PluginFactory.class);
        container.registerComponentImplementation(UserVariableEventFactory.class);
        container.registerComponentImplementation(PrivateMessageEventFactory.class);
        container.registerComponentImplementation(PublicMessageEventFactory.class);
        container.registerComponentImplementation(BuddyListEventFactory.class);
        container.registerComponentImplementation(UserTrackingEventFactory.class);
        container.registerComponentImplementation(RoomTrackingEventFactory.class);
        container.registerComponentImplementation(ExtensionLifecycleEventFactory.class);
        // Passes the child container itself as ApiFactory's only argument, so ApiFactory can look
        // up registry components directly.
        container.registerComponentImplementation(ApiFactory.class, ApiFactory.class, new Parameter[]{
                new ConstantParameter(container)
        });
        container.registerComponentImplementation(RegistryEndpoint.class);
        // Keyed by the ExtensionManager interface, so dependants asking for the interface receive
        // a DefaultExtensionManager.
        container.registerComponentImplementation(ExtensionManager.class, DefaultExtensionManager.class);
        container.registerComponentImplementation(IdleMonitorFactory.class);
        container.registerComponentImplementation(BuddyListManager.class);
        container.registerComponentImplementation(PeopleImpl.class);
        container.registerComponentImplementation(ConnectedUsers.class);
        container.registerComponentImplementation(Users.class);
        // These two use custom adapters; the caching wrapper keeps each to a single shared
        // instance.
        container.registerComponent(new CachingComponentAdapter(new DeliveryManagerComponentAdapter()));
        container.registerComponent(new CachingComponentAdapter(new UserEventManagerComponentAdapter()));
        // The first constructor argument is fixed to the child container, and the other three are
        // resolved by type.
        container.registerComponentImplementation(TransactionHandler.class, TransactionHandlerImpl.class, new Parameter[]{
                new ConstantParameter(container), new ComponentParameter(), new ComponentParameter(), new ComponentParameter()
        });
        container.registerComponentImplementation(UserSecurityManager.class);
        container.registerComponentImplementation(GameManager.class);
        container.registerComponentImplementation(RoomManager.class);
        container.registerComponentImplementation(RoomEventFactory.class);
        container.registerComponentImplementation(LanguageFilterManager.class);
        container.registerComponentImplementation(FloodingFilterManager.class);
        container.registerComponentImplementation(EsFileSystem.class);
        // The remaining registrations are the management beans for statistics, administration and
        // their security manager.
        container.registerComponentImplementation(ElectroServer.class);
        container.registerComponentImplementation(Statistics.class);
        container.registerComponentImplementation(Administration.class);
        container.registerComponentImplementation(AdministrationServerSettings.class);
        container.registerComponentImplementation(AdministrationThreadSettings.class);
        container.registerComponentImplementation(AdministrationSecurity.class);
        container.registerComponentImplementation(AdministrationGateways.class);
        container.registerComponentImplementation(AdministrationExtensions.class);
        container.registerComponentImplementation(AdministrationFilters.class);
        container.registerComponentImplementation(AdministrationPersistentRooms.class);
        container.registerComponentImplementation(MBeanSecurityManager.class);

        return container;
    }
}
