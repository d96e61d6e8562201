package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.entities.exceptions.ExtensionException;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.enumerations.PluginConfigurationType;
import com.galvitix.electroserver5.extensions.BuddyListEventFactory;
import com.galvitix.electroserver5.extensions.ExtensionLifecycleEventFactory;
import com.galvitix.electroserver5.extensions.LoginEventFactory;
import com.galvitix.electroserver5.extensions.LogoutEventFactory;
import com.galvitix.electroserver5.extensions.ManagedObjectFactory;
import com.galvitix.electroserver5.extensions.ManagedObjectFactoryFactory;
import com.galvitix.electroserver5.extensions.PluginFactory;
import com.galvitix.electroserver5.extensions.PrivateMessageEventFactory;
import com.galvitix.electroserver5.extensions.PublicMessageEventFactory;
import com.galvitix.electroserver5.extensions.RoomTrackingEventFactory;
import com.galvitix.electroserver5.extensions.UserTrackingEventFactory;
import com.galvitix.electroserver5.extensions.UserVariableEventFactory;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Represents an Extension, which contains all of the facets of an extension including plugins, event handlers,
 * and managed objects.
 * @exclude
 */
public class Extension {

    private final String name;

    /**
     * Maps every registered handle to the category of the last add call that used it. All
     * categories share this one namespace, so registering a handle as a plugin and then as a
     * managed object makes getPluginType report ManagedObject, while the holder stays in both
     * category maps.
     */
    private final Map<String, PluginConfigurationType> handleMap;

    private final Map<String, ExtensionClassHolder> pluginHolders;
    private final Map<String, ExtensionClassHolder> loginEventHandlerHolders;
    private final Map<String, ExtensionClassHolder> logoutEventHandlerHolders;
    private final Map<String, ExtensionClassHolder> userVariableEventHandlerHolders;
    private final Map<String, ExtensionClassHolder> privateMessageEventHandlerHolders;
    private final Map<String, ExtensionClassHolder> publicMessageEventHandlerHolders;
    private final Map<String, ExtensionClassHolder> buddyListEventHandlerHolders;
    private final Map<String, ExtensionClassHolder> userTrackingEventHandlerHolders;
    private final Map<String, ExtensionClassHolder> roomTrackingEventHandlerHolders;
    private final Map<String, ExtensionClassHolder> managedObjectHolders;
    private final Map<String, ExtensionClassHolder> extensionLifecycleEventHandlerHolders;

    private final List<PluginBridge> pluginBridges;
    private final List<LoginEventHandlerBridge> loginEventBridges;
    private final List<LogoutEventHandlerBridge> logoutEventBridges;
    private final List<UserVariableEventHandlerBridge> userVariableEventBridges;
    private final List<PrivateMessageEventHandlerBridge> privateMessageEventBridges;
    private final List<PublicMessageEventHandlerBridge> publicMessageEventBridges;
    private final List<BuddyListEventHandlerBridge> buddyListEventBridges;
    private final List<UserTrackingEventHandlerBridge> userTrackingEventBridges;
    private final List<RoomTrackingEventHandlerBridge> roomTrackingEventBridges;
    private final List<ExtensionLifecycleEventHandlerBridge> extensionLifecycleEventBridges;

    private final Set<ConnectedUser> touchedUsers;
    private final Map<String, ManagedObjectFactoryBridge> managedObjectBridges;
    private final Map<Object, Object> extensionBoundServerVariables;

    private final PluginFactory pluginFactory;
    private final LoginEventFactory loginEventFactory;
    private final LogoutEventFactory logoutEventFactory;
    private final UserVariableEventFactory userVariableEventFactory;
    private final PrivateMessageEventFactory privateMessageEventFactory;
    private final PublicMessageEventFactory publicMessageEventFactory;
    private final BuddyListEventFactory buddyListEventFactory;
    private final UserTrackingEventFactory userTrackingEventFactory;
    private final RoomTrackingEventFactory roomTrackingEventFactory;
    private final ExtensionLifecycleEventFactory extensionLifecycleEventFactory;
    private final ManagedObjectFactoryFactory managedObjectFactoryFactory;

    private ClassLoader classLoader;

    /**
     * Constructor for Extension
     *
     * @param name The name of the Extension
     * @param pluginFactory The factory that creates plugins
     * @param loginEventFactory The factory that creates login event handlers
     * @param logoutEventFactory The factory that creates logout event handlers
     * @param userVariableEventFactory The factory that creates user variable event handlers
     * @param privateMessageEventFactory The factory that creates private message event handlers
     * @param buddyListEventFactory The factory that creates buddy list event handlers
     * @param userTrackingEventFactory The factory that creates user tracking event handlers
     * @param roomTrackingEventFactory The factory that creates room tracking event handlers
     * @param extensionLifecycleEventFactory The factory that creates extension lifecycle event handlers
     * @param managedObjectFactoryFactory The factory that creates managed object factories
     * @param publicMessageEventFactory The factory that creates public message event handlers
     */
    public Extension(String name,
            PluginFactory pluginFactory,
            LoginEventFactory loginEventFactory,
            LogoutEventFactory logoutEventFactory,
            UserVariableEventFactory userVariableEventFactory,
            PrivateMessageEventFactory privateMessageEventFactory,
            BuddyListEventFactory buddyListEventFactory,
            UserTrackingEventFactory userTrackingEventFactory,
            RoomTrackingEventFactory roomTrackingEventFactory,
            ExtensionLifecycleEventFactory extensionLifecycleEventFactory,
            ManagedObjectFactoryFactory managedObjectFactoryFactory,
            PublicMessageEventFactory publicMessageEventFactory) {
        // The signature ends with publicMessageEventFactory, which does not match the field order.
        // Callers must pass the factories in signature order.
        this.name = name;
        this.pluginFactory = pluginFactory;
        this.loginEventFactory = loginEventFactory;
        this.logoutEventFactory = logoutEventFactory;
        this.userVariableEventFactory = userVariableEventFactory;
        this.privateMessageEventFactory = privateMessageEventFactory;
        this.publicMessageEventFactory = publicMessageEventFactory;
        this.buddyListEventFactory = buddyListEventFactory;
        this.userTrackingEventFactory = userTrackingEventFactory;
        this.roomTrackingEventFactory = roomTrackingEventFactory;
        this.extensionLifecycleEventFactory = extensionLifecycleEventFactory;
        this.managedObjectFactoryFactory = managedObjectFactoryFactory;
        // Every map here is a ConcurrentHashMap, so none of them accepts a null key or value. A
        // holder with a null handle, or a null server variable key or value, fails with a
        // NullPointerException. A lookup with a null key also throws instead of returning null.
        this.handleMap = new ConcurrentHashMap<String, PluginConfigurationType>();
        this.pluginHolders = new ConcurrentHashMap<String, ExtensionClassHolder>();
        this.loginEventHandlerHolders = new ConcurrentHashMap<String, ExtensionClassHolder>();
        this.logoutEventHandlerHolders = new ConcurrentHashMap<String, ExtensionClassHolder>();
        this.userVariableEventHandlerHolders = new ConcurrentHashMap<String, ExtensionClassHolder>();
        this.privateMessageEventHandlerHolders = new ConcurrentHashMap<String, ExtensionClassHolder>();
        this.publicMessageEventHandlerHolders = new ConcurrentHashMap<String, ExtensionClassHolder>();
        this.buddyListEventHandlerHolders = new ConcurrentHashMap<String, ExtensionClassHolder>();
        this.userTrackingEventHandlerHolders = new ConcurrentHashMap<String, ExtensionClassHolder>();
        this.roomTrackingEventHandlerHolders = new ConcurrentHashMap<String, ExtensionClassHolder>();
        this.extensionLifecycleEventHandlerHolders = new ConcurrentHashMap<String, ExtensionClassHolder>();
        this.managedObjectHolders = new ConcurrentHashMap<String, ExtensionClassHolder>();
        // The bridge lists are synchronized wrappers, so a single add or remove is atomic. Code
        // that iterates a list returned by a getter must hold that list's own lock for the whole
        // loop, as Collections.synchronizedList requires.
        this.pluginBridges = Collections.synchronizedList(new ArrayList<PluginBridge>());
        this.loginEventBridges = Collections.synchronizedList(new ArrayList<LoginEventHandlerBridge>());
        this.logoutEventBridges = Collections.synchronizedList(new ArrayList<LogoutEventHandlerBridge>());
        this.userVariableEventBridges = Collections.synchronizedList(new ArrayList<UserVariableEventHandlerBridge>());
        this.privateMessageEventBridges = Collections.synchronizedList(new ArrayList<PrivateMessageEventHandlerBridge>());
        this.publicMessageEventBridges = Collections.synchronizedList(new ArrayList<PublicMessageEventHandlerBridge>());
        this.buddyListEventBridges = Collections.synchronizedList(new ArrayList<BuddyListEventHandlerBridge>());
        this.userTrackingEventBridges = Collections.synchronizedList(new ArrayList<UserTrackingEventHandlerBridge>());
        this.roomTrackingEventBridges = Collections.synchronizedList(new ArrayList<RoomTrackingEventHandlerBridge>());
        this.extensionLifecycleEventBridges = Collections.synchronizedList(new ArrayList<ExtensionLifecycleEventHandlerBridge>());
        this.managedObjectBridges = new ConcurrentHashMap<String, ManagedObjectFactoryBridge>();
        this.extensionBoundServerVariables = new ConcurrentHashMap<Object, Object>();
        // Membership is decided by ConnectedUser's equals and hashCode. Adding a user who is
        // already present leaves the set unchanged.
        this.touchedUsers = Collections.synchronizedSet(new HashSet<ConnectedUser>());
    }

    /**
     * This method loops through all the managed objects registered against this
     * extension and create/load/initialize them.
     */
    public void init() {
        // The iterator over a ConcurrentHashMap is weakly consistent. Holders added while init
        // runs may or may not be visited, and no ConcurrentModificationException is thrown.
        Iterator<Map.Entry<String, ExtensionClassHolder>> iterator = managedObjectHolders.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ExtensionClassHolder> entry = iterator.next();
            // The key is the holder's handle as stored by addManagedObjectHolders. It becomes the
            // factory name that acquireObject and releaseObject look up. This local hides the
            // extension's name field.
            String name = entry.getKey();
            ExtensionClassHolder holder = entry.getValue();
            // Each call builds a fresh bridge and replaces any earlier bridge stored under the
            // same name. Running init twice leaves the first set of bridges unreachable from this
            // extension, so unloadManagedObjects never destroys them.
            ManagedObjectFactoryBridge bridge = createManagedObjectFactory(name, holder.getInitializationParameters());
            // An exception from one factory's initialization ends the loop. Managed objects
            // already visited stay registered and initialized, and the ones after it get no
            // bridge.
            bridge.initializeFactory();
        }
    }

    /**
     * Create a new PluginBridge for the specified parameters.
     *
     * @param pluginName Name of the plugin instance
     * @param pluginHandle Handle of the plugin class
     * @param initParams Initialization parameters to configure the plugin
     * @param extensionManager Extension Manager for the client connection
     * @param isServerLevel Whether this is a server-level plugin
     * @param roomId ID of the Room if this is a room-level plugin
     * @param zoneId ID of the Zone if this is a zone-level plugin
     * @param gameId ID of the game, passed on to the plugin factory
     * @return A PluginBridge for the newly created plugin
     * @exclude
     */
    public PluginBridge createPlugin(String pluginName,
            String pluginHandle,
            EsObjectRO initParams,
            ExtensionManager extensionManager,
            boolean isServerLevel,
            int roomId,
            int zoneId,
            int gameId) {
        // The lookup is by handle, not by instance name, so one handle can back any number of
        // plugin instances, each with its own bridge. A null handle throws NullPointerException
        // from the map rather than the ExtensionException below.
        ExtensionClassHolder holder = pluginHolders.get(pluginHandle);

        if (holder == null) {
            throw new ExtensionException("Unable to find the '" + pluginHandle + "'plugin!", ErrorType.PluginNotFound);
        }

        PluginBridge bridge = pluginFactory.createPlugin(holder, pluginName, pluginHandle, initParams, extensionManager, isServerLevel, roomId, zoneId, gameId);
        // The bridge is tracked only after the factory returns, so a factory failure leaves
        // nothing in the list. Each bridge stays listed until cleanupPluginBridge is called with
        // it.
        pluginBridges.add(bridge);
        return bridge;
    }

    /**
     * Remove an association, i.e. plugin bridge
     *
     * @param pluginBridge Associated PluginBridge to remove
     * @exclude
     */
    public void cleanupPluginBridge(PluginBridge pluginBridge) {
        // Removes the first element equal to the argument. Does nothing if the bridge was never
        // added or was already removed.
        pluginBridges.remove(pluginBridge);
    }

    /**
     * Create a login event handler
     *
     * @param eventName Event name
     * @param eventHandle Event handle
     * @param initParams Event handler initialization parameters
     * @param extensionManager Extension Manager for the client connection
     * @return The event handler
     */
    public LoginEventHandlerBridge createLoginEventHandler(String eventName,
            String eventHandle,
            EsObjectRO initParams,
            ExtensionManager extensionManager) {
        // Only the login category map is searched. A handle registered under another category
        // fails here with EventNotFound, even though getPluginType knows it.
        ExtensionClassHolder holder = loginEventHandlerHolders.get(eventHandle);

        if (holder == null) {
            throw new ExtensionException("Unable to find the specified event!", ErrorType.EventNotFound);
        }

        LoginEventHandlerBridge bridge = loginEventFactory.createEvent(holder, eventName, eventHandle, initParams, extensionManager);
        // This class has no method that removes login bridges. Entries remain for the life of the
        // extension unless a caller edits the list returned by getLoginEventBridges. The other
        // event handler categories follow the same create-then-append pattern.
        loginEventBridges.add(bridge);
        return bridge;
    }

    /**
     * Create a logout event handler
     *
     * @param eventName Event name
     * @param eventHandle Event handle
     * @param initParams Event handler initialization parameters
     * @param extensionManager Extension Manager for the client connection
     * @return The event handler
     */
    public LogoutEventHandlerBridge createLogoutEventHandler(String eventName,
            String eventHandle,
            EsObjectRO initParams,
            ExtensionManager extensionManager) {
        ExtensionClassHolder holder = logoutEventHandlerHolders.get(eventHandle);

        if (holder == null) {
            throw new ExtensionException("Unable to find the specified event!", ErrorType.EventNotFound);
        }

        LogoutEventHandlerBridge bridge = logoutEventFactory.createEvent(holder, eventName, eventHandle, initParams, extensionManager);
        logoutEventBridges.add(bridge);
        return bridge;
    }

    /**
     * Create an event handler for a user variable
     *
     * @param eventName Event name
     * @param eventHandle Event handle
     * @param initParams Event handler initialization parameters
     * @param extensionManager Extension Manager for the client connection
     * @return The event handler
     */
    public UserVariableEventHandlerBridge createUserVariableEventHandler(String eventName,
            String eventHandle,
            EsObjectRO initParams,
            ExtensionManager extensionManager) {
        ExtensionClassHolder holder = userVariableEventHandlerHolders.get(eventHandle);

        if (holder == null) {
            throw new ExtensionException("Unable to find the specified event!", ErrorType.EventNotFound);
        }
        UserVariableEventHandlerBridge bridge = userVariableEventFactory.createEvent(holder, eventName, eventHandle, initParams, extensionManager);
        userVariableEventBridges.add(bridge);
        return bridge;
    }

    /**
     * Create an event handler for private messages
     *
     * @param eventName Event name
     * @param eventHandle Event handle
     * @param initParams Event handler initialization parameters
     * @param extensionManager Extension Manager for the client connection
     * @return The event handler
     */
    public PrivateMessageEventHandlerBridge createPrivateMessageEventHandler(String eventName,
            String eventHandle,
            EsObjectRO initParams,
            ExtensionManager extensionManager) {
        ExtensionClassHolder holder = privateMessageEventHandlerHolders.get(eventHandle);

        if (holder == null) {
            throw new ExtensionException("Unable to find the specified event!", ErrorType.EventNotFound);
        }
        PrivateMessageEventHandlerBridge bridge = privateMessageEventFactory.createEvent(holder, eventName, eventHandle, initParams, extensionManager);
        privateMessageEventBridges.add(bridge);
        return bridge;
    }

    /**
     * Create an event handler for a public message
     *
     * @param eventName Event name
     * @param eventHandle Event handle
     * @param initParams Event handler initialization parameters
     * @param extensionManager Extension Manager for the client connection
     * @return The event handler
     */
    public PublicMessageEventHandlerBridge createPublicMessageEventHandler(String eventName,
            String eventHandle,
            EsObjectRO initParams,
            ExtensionManager extensionManager) {
        ExtensionClassHolder holder = publicMessageEventHandlerHolders.get(eventHandle);

        if (holder == null) {
            throw new ExtensionException("Unable to find the specified event!", ErrorType.EventNotFound);
        }

        PublicMessageEventHandlerBridge bridge = publicMessageEventFactory.createEvent(holder, eventName, eventHandle, initParams, extensionManager);
        publicMessageEventBridges.add(bridge);
        return bridge;
    }

    /**
     * Create an event handler for an extension
     *
     * @param eventName Event name
     * @param eventHandle Event handle
     * @param initParams Event handler initialization parameters
     * @param extensionManager Extension Manager for the client connection
     * @return The event handler
     */
    public ExtensionLifecycleEventHandlerBridge createExtensionLifecycleEventHandler(String eventName,
            String eventHandle,
            EsObjectRO initParams,
            ExtensionManager extensionManager) {
        ExtensionClassHolder holder = extensionLifecycleEventHandlerHolders.get(eventHandle);

        if (holder == null) {
            throw new ExtensionException("Unable to find the specified event!", ErrorType.EventNotFound);
        }

        ExtensionLifecycleEventHandlerBridge bridge = extensionLifecycleEventFactory.createEvent(holder, eventName, eventHandle, initParams, extensionManager);
        extensionLifecycleEventBridges.add(bridge);
        return bridge;
    }

    /**
     * Create an event handler for a Buddy List
     *
     * @param eventName Event name
     * @param eventHandle Event handle
     * @param initParams Event handler initialization parameters
     * @param extensionManager Extension Manager for the client connection
     * @return The event handler
     */
    public BuddyListEventHandlerBridge createBuddyListEventHandler(String eventName,
            String eventHandle,
            EsObjectRO initParams,
            ExtensionManager extensionManager) {
        ExtensionClassHolder holder = buddyListEventHandlerHolders.get(eventHandle);

        if (holder == null) {
            throw new ExtensionException("Unable to find the specified event!", ErrorType.EventNotFound);
        }

        BuddyListEventHandlerBridge bridge = buddyListEventFactory.createEvent(holder, eventName, eventHandle, initParams, extensionManager);
        buddyListEventBridges.add(bridge);
        return bridge;
    }

    /**
     * Create an event handler for a user tracking
     *
     * @param eventName Event name
     * @param eventHandle Event handle
     * @param initParams Event handler initialization parameters
     * @param extensionManager Extension Manager for the client connection
     * @return The event handler
     */
    public UserTrackingEventHandlerBridge createUserTrackingEventHandler(String eventName,
            String eventHandle,
            EsObjectRO initParams,
            ExtensionManager extensionManager) {
        ExtensionClassHolder holder = userTrackingEventHandlerHolders.get(eventHandle);

        if (holder == null) {
            throw new ExtensionException("Unable to find the specified event!", ErrorType.EventNotFound);
        }

        UserTrackingEventHandlerBridge bridge = userTrackingEventFactory.createEvent(holder, eventName, eventHandle, initParams, extensionManager);
        userTrackingEventBridges.add(bridge);
        return bridge;
    }

    /**
     * Create an event handler for a room tracking
     *
     * @param eventName Event name
     * @param eventHandle Event handle
     * @param initParams Event handler initialization parameters
     * @param extensionManager Extension Manager for the client connection
     * @return The event handler
     */
    public RoomTrackingEventHandlerBridge createRoomTrackingEventHandler(String eventName,
            String eventHandle,
            EsObjectRO initParams,
            ExtensionManager extensionManager) {
        ExtensionClassHolder holder = roomTrackingEventHandlerHolders.get(eventHandle);

        if (holder == null) {
            throw new ExtensionException("Unable to find the specified event!", ErrorType.EventNotFound);
        }

        RoomTrackingEventHandlerBridge bridge = roomTrackingEventFactory.createEvent(holder, eventName, eventHandle, initParams, extensionManager);
        roomTrackingEventBridges.add(bridge);
        return bridge;
    }

    /**
     * Create a new managed object factory
     *
     * @param name Managed object name
     * @param initParams Managed object factory initialization parameters
     * @return The managed object factory bridge
     */
    public ManagedObjectFactoryBridge createManagedObjectFactory(String name, EsObjectRO initParams) {
        // The name is the holder's handle, the same key used by addManagedObjectHolders.
        ExtensionClassHolder holder = managedObjectHolders.get(name);

        if (holder == null) {
            throw new ExtensionException("Unable to find the specified managed object!", ErrorType.ManagedObjectNotFound);
        }

        ManagedObjectFactoryBridge bridge = managedObjectFactoryFactory.createFactory(holder, name, initParams);
        // put replaces any bridge already stored under this name without destroying it. From then
        // on, acquireObject and releaseObject reach only the new bridge.
        managedObjectBridges.put(name, bridge);
        return bridge;
    }

    /**
     * Borrow an Object from the ElectroServer engine.
     * This object should be used and once finished with;
     * returned to the engine using releaseObject.
     *
     * @param factoryName the name of the Factory Name, this
     * is the target from which the object should be acquired.
     * @param parameters the parameters passed to the factory
     * that will set the default configuration for the object.
     * @return the Object that has been borrowed, or null if no
     * matching factory is available.
     */
    public Object acquireObject(String factoryName, EsObjectRO parameters) {
        Object object = null;
        // An unknown factory name is not an error. The method returns null, so callers must expect
        // null both when no bridge exists and when the bridge's engine holds no factory.
        ManagedObjectFactoryBridge bridge = managedObjectBridges.get(factoryName);
        if (bridge != null) {
            ManagedObjectFactory factory = bridge.getFactoryEngine().getManagedObjectFactory();
            if (factory != null) {
                object = factory.acquireObject(parameters);
            }
        }
        return object;
    }

    /**
     * Release an Object back to the ElectroServer engine.
     *
     * @param factoryName the name of the Factory Name, this
     * is the target from which the object was originally
     * acquired via the acquireObject method call.
     * @param object the object that is to be returned to
     * the ElectroServer engine for reuse.
     */
    public void releaseObject(String factoryName, Object object) {
        // Objects are routed only by factory name, so release must use the same name that was
        // passed to acquireObject. An unknown name, or a bridge with no factory, drops the object
        // silently.
        ManagedObjectFactoryBridge bridge = managedObjectBridges.get(factoryName);
        if (bridge != null) {
            ManagedObjectFactory factory = bridge.getFactoryEngine().getManagedObjectFactory();
            if (factory != null) {
                factory.releaseObject(object);
            }
        }
    }

    /**
     * This method goes over all the managed object factories created for the current
     * extension and destroys each of them.
     */
    public void unloadManagedObjects() {
        // Bridges are destroyed but stay in the map, so acquireObject and releaseObject still find
        // them afterwards. A second call invokes destroyFactory again on each bridge.
        Iterator<ManagedObjectFactoryBridge> iterator = managedObjectBridges.values().iterator();
        while (iterator.hasNext()) {
            ManagedObjectFactoryBridge bridge = iterator.next();
            if (bridge != null) {
                bridge.destroyFactory();
            }
        }
    }

    /**
     * Adds a list of specified class holders to the existing plugin holders.
     *
     * @param holders A list of class holders
     */
    public void addPluginHolders(List<ExtensionClassHolder> holders) {
        // Holders are keyed by handle. A later holder with the same handle, whether in this list
        // or in a later call, replaces the earlier one. The handle's type becomes GenericPlugin
        // even if another category registered it first. A null list throws NullPointerException.
        for (ExtensionClassHolder holder : holders) {
            pluginHolders.put(holder.getHandle(), holder);
            handleMap.put(holder.getHandle(), PluginConfigurationType.GenericPlugin);
        }
    }

    /**
     * Adds a list of specified extension class holders to the existing
     * login event holders.
     *
     * @param holders A list of extension class holders
     */
    public void addLoginEventHandlerHolders(List<ExtensionClassHolder> holders) {
        for (ExtensionClassHolder holder : holders) {
            loginEventHandlerHolders.put(holder.getHandle(), holder);
            handleMap.put(holder.getHandle(), PluginConfigurationType.LoginEventHandler);
        }
    }

    /**
     * Adds a list of specified extension holders to the existing logout
     * event holders.
     *
     * @param holders A list of extension class holders
     */
    public void addLogoutEventHandlerHolders(List<ExtensionClassHolder> holders) {
        for (ExtensionClassHolder holder : holders) {
            logoutEventHandlerHolders.put(holder.getHandle(), holder);
            handleMap.put(holder.getHandle(), PluginConfigurationType.LogoutEventHandler);
        }
    }

    /**
     * Adds a specified list of user variable event holders to the existing
     * list of user variable event handlers.
     *
     * @param holders A list of extension class holders
     */
    public void addUserVariableEventHandlerHolders(List<ExtensionClassHolder> holders) {
        for (ExtensionClassHolder holder : holders) {
            userVariableEventHandlerHolders.put(holder.getHandle(), holder);
            handleMap.put(holder.getHandle(), PluginConfigurationType.UserVariableEventHandler);
        }
    }

    /**
     * Adds a list of specified private message event holders to the existing
     * list of private message event holders.
     *
     * @param holders A list of extension class holders
     */
    public void addPrivateMessageEventHandlerHolders(List<ExtensionClassHolder> holders) {
        for (ExtensionClassHolder holder : holders) {
            privateMessageEventHandlerHolders.put(holder.getHandle(), holder);
            handleMap.put(holder.getHandle(), PluginConfigurationType.PrivateMessageEventHandler);
        }
    }

    /**
     * Adds a list of specified public message event holders to the existing
     * list of public message event holders.
     *
     * @param holders A list of extension class holders
     */
    public void addPublicMessageEventHandlerHolders(List<ExtensionClassHolder> holders) {
        for (ExtensionClassHolder holder : holders) {
            publicMessageEventHandlerHolders.put(holder.getHandle(), holder);
            handleMap.put(holder.getHandle(), PluginConfigurationType.PublicMessageEventHandler);
        }
    }

    /**
     * Adds a list of specified extension lifecycle event holders to the
     * existing list of extension lifecycle event holders.
     *
     * @param holders A list of extension class holders
     */
    public void addExtensionLifecycleEventHandlerHolders(List<ExtensionClassHolder> holders) {
        for (ExtensionClassHolder holder : holders) {
            extensionLifecycleEventHandlerHolders.put(holder.getHandle(), holder);
            handleMap.put(holder.getHandle(), PluginConfigurationType.ExtensionLifecycleEventHandler);
        }
    }

    /**
     * Adds a list of specified buddy list event holders to the existing list
     * of buddy list event holders.
     *
     * @param holders A list of extension class holders
     */
    public void addBuddyListEventHandlerHolders(List<ExtensionClassHolder> holders) {
        for (ExtensionClassHolder holder : holders) {
            buddyListEventHandlerHolders.put(holder.getHandle(), holder);
            handleMap.put(holder.getHandle(), PluginConfigurationType.BuddyListEventHandler);
        }
    }

    /**
     * Adds a list of specified user tracking event holders to the existing
     * list of user tracking event holders.
     *
     * @param holders A list of extension class holders
     */
    public void addUserTrackingEventHandlerHolders(List<ExtensionClassHolder> holders) {
        for (ExtensionClassHolder holder : holders) {
            userTrackingEventHandlerHolders.put(holder.getHandle(), holder);
            handleMap.put(holder.getHandle(), PluginConfigurationType.UserTrackingEventHandler);
        }
    }

    /**
     * Adds a list of specified room tracking event holders to the existing
     * list of room tracking event holders.
     *
     * @param holders A list of extension class holders
     */
    public void addRoomTrackingEventHandlerHolders(List<ExtensionClassHolder> holders) {
        for (ExtensionClassHolder holder : holders) {
            roomTrackingEventHandlerHolders.put(holder.getHandle(), holder);
            handleMap.put(holder.getHandle(), PluginConfigurationType.RoomTrackingEventHandler);
        }
    }

    /**
     * Adds a list of specified managed object holders to the existing
     * list of managed object holders.
     *
     * @param holders A list of class holders
     */
    public void addManagedObjectHolders(List<ExtensionClassHolder> holders) {
        for (ExtensionClassHolder holder : holders) {
            // Holders added after init has run get no factory bridge until
            // createManagedObjectFactory or init is called for them.
            managedObjectHolders.put(holder.getHandle(), holder);
            handleMap.put(holder.getHandle(), PluginConfigurationType.ManagedObject);
        }
    }

    /**
     * Adds a specified ConnectedUser object to the existing touched users
     * set.
     *
     * @param user The ConnectedUser object to add
     */
    public void addTouchedUser(ConnectedUser user) {
        // No count is kept: adding a user twice stores it once, and a single removeTouchedUser
        // call clears it.
        touchedUsers.add(user);
    }

    /**
     * Removes a specified ConnectedUser object from a touched users set.
     *
     * @param user The ConnectedUser object to remove
     */
    public void removeTouchedUser(ConnectedUser user) {
        touchedUsers.remove(user);
    }

    /**
     * Get the extension name
     *
     * @return the extension name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the class plugin holder.
     *
     * @return The class plugin holder as a string/class holder map
     */
    public Map<String, ExtensionClassHolder> getPluginHolders() {
        // Returns the live map, not a copy. Changes made through it bypass handleMap, so
        // getPluginType and getExtensionHandles no longer agree with it.
        return pluginHolders;
    }

    /**
     * Gets the plugin bridge list.
     *
     * @return A list of plugin bridges
     */
    public List<PluginBridge> getPluginBridges() {
        // Returns the live synchronized list. Hold its lock while iterating.
        return pluginBridges;
    }

    /**
     * Gets the touched users set.
     *
     * @return The touched users set
     */
    public Set<ConnectedUser> getTouchedUsers() {
        // Returns the live synchronized set. The same locking rule applies while iterating.
        return touchedUsers;
    }

    /**
     * Gets the holders for the login event
     *
     * @return A map of login event holders
     */
    public Map<String, ExtensionClassHolder> getLoginEventHandlerHolders() {
        return loginEventHandlerHolders;
    }

    /**
     * Gets the holders for the logout event handlers
     *
     * @return A map of logout event holders
     */
    public Map<String, ExtensionClassHolder> getLogoutEventHandlerHolders() {
        return logoutEventHandlerHolders;
    }

    /**
     * Gets the list of login event bridges.
     *
     * @return A list of login event bridges
     */
    public List<LoginEventHandlerBridge> getLoginEventBridges() {
        return loginEventBridges;
    }

    /**
     * Gets the list of logout event bridges.
     *
     * @return A list of logout event bridges
     */
    public List<LogoutEventHandlerBridge> getLogoutEventBridges() {
        return logoutEventBridges;
    }

    /**
     * Gets the map of managed object factory bridges
     *
     * @return The map of managed object factory bridges
     */
    public Map<String, ManagedObjectFactoryBridge> getManagedObjectBridges() {
        // Returns the live map. Removing an entry here does not destroy that entry's factory.
        return managedObjectBridges;
    }

    /**
     * Gets the user variable event handler holders
     *
     * @return The user variable event handler holders
     */
    public Map<String, ExtensionClassHolder> getUserVariableEventHandlerHolders() {
        return userVariableEventHandlerHolders;
    }

    /**
     * Gets the private message event handler holders
     *
     * @return The private message event handler holders
     */
    public Map<String, ExtensionClassHolder> getPrivateMessageEventHandlerHolders() {
        return privateMessageEventHandlerHolders;
    }

    /**
     * Gets the public message event handler holders
     *
     * @return The public message event handler holders
     */
    public Map<String, ExtensionClassHolder> getPublicMessageEventHandlerHolders() {
        return publicMessageEventHandlerHolders;
    }

    /**
     * Gets the extension lifecycle handler holders
     *
     * @return The extension lifecycle handler holders
     */
    public Map<String, ExtensionClassHolder> getExtensionLifecycleEventHandlerHolders() {
        return extensionLifecycleEventHandlerHolders;
    }

    /**
     * Gets the buddy list event handler holders
     *
     * @return The buddy list event handler holders
     */
    public Map<String, ExtensionClassHolder> getBuddyListEventHandlerHolders() {
        return buddyListEventHandlerHolders;
    }

    /**
     * Gets the user tracking event handler holders
     *
     * @return The user tracking event handler holders
     */
    public Map<String, ExtensionClassHolder> getUserTrackingEventHandlerHolders() {
        return userTrackingEventHandlerHolders;
    }

    /**
     * Gets the room tracking event handler holders
     *
     * @return The room tracking event handler holders
     */
    public Map<String, ExtensionClassHolder> getRoomTrackingEventHandlerHolders() {
        return roomTrackingEventHandlerHolders;
    }

    /**
     * Get the class loader
     *
     * @return the extension classloader, or null if none was set
     */
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    /**
     * Set the classloader to be used
     *
     * @param classLoader the classloader for this extension
     */
    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public Collection<String> getExtensionHandles() {
        // Returns a live key-set view of handleMap that reflects later registrations. Removing a
        // handle through the view drops its type but leaves the holder in its category map.
        return handleMap.keySet();
    }

    public PluginConfigurationType getPluginType(String handle) {
        // Returns null for an unregistered handle. A null handle throws NullPointerException.
        return handleMap.get(handle);
    }

    /**
     * Gets an extension bound server variable by the given key.
     *
     * @param key The "name" or key of the value to retrieve
     * @return The variable associated with the given "key" or null if there is
     * none
     */
    public Object getExtensionBoundServerVariable(Object key) {
        // A null key throws NullPointerException instead of returning null.
        return extensionBoundServerVariables.get(key);
    }

    /**
     * Stores an extension bound server variable under the given key.
     *
     * @param key the key that is used to register it
     * @param variable the variable to store
     */
    public void putExtensionBoundServerVariable(Object key, Object variable) {
        // Neither the key nor the variable may be null. A later put with an equal key replaces the
        // earlier value.
        extensionBoundServerVariables.put(key, variable);
    }

    public List<UserVariableEventHandlerBridge> getUserVariableEventBridges() {
        return userVariableEventBridges;
    }

    public List<PrivateMessageEventHandlerBridge> getPrivateMessageEventBridges() {
        return privateMessageEventBridges;
    }

    public List<PublicMessageEventHandlerBridge> getPublicMessageEventBridges() {
        return publicMessageEventBridges;
    }

    public List<BuddyListEventHandlerBridge> getBuddyListEventBridges() {
        return buddyListEventBridges;
    }

    public List<UserTrackingEventHandlerBridge> getUserTrackingEventBridges() {
        return userTrackingEventBridges;
    }

    public List<RoomTrackingEventHandlerBridge> getRoomTrackingEventBridges() {
        return roomTrackingEventBridges;
    }

    public List<ExtensionLifecycleEventHandlerBridge> getExtensionLifecycleEventBridges() {
        return extensionLifecycleEventBridges;
    }

    public Map<String, ExtensionClassHolder> getManagedObjectHolders() {
        // Returns the live map. Holders put here directly after init get no factory bridge until
        // one is created for them.
        return managedObjectHolders;
    }

}
