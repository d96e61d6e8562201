/*
 * Builds the registry server's runtime configuration from settings stored in the database and
 * returns it. getConfiguration is the single entry point. It reads registry settings and persists
 * a machine id on first run, then resolves the licence through loadLicense. After that it copies
 * communication, threading, permission, filter, plugin, room and gateway settings onto the
 * injected RegistryConfiguration in a fixed order. The licence is loaded early because the later
 * user-limit cap and the gateway IP check both depend on it. Problems with single rooms, gateway
 * listeners and licensed addresses are collected on the configuration as errors rather than
 * thrown, so loading carries on past them.
 */
package com.galvitix.electroserver5.servers.registry.config;

import com.galvitix.electroserver5.entities.License;
import com.galvitix.electroserver5.entities.LicenseCheck;
import com.galvitix.electroserver5.entities.exceptions.LicenseException;
import com.galvitix.electroserver5.entities.exceptions.StartUpException;
import com.galvitix.electroserver5.entities.managers.LicenseManager;
import com.galvitix.electroserver5.enumerations.LanguageFilterEntityType;
import com.galvitix.electroserver5.enumerations.PluginConfigurationType;
import com.galvitix.electroserver5.extensions.api.value.ExtensionComponentConfiguration;
import com.galvitix.electroserver5.extensions.api.value.RoomConfiguration;
import com.galvitix.electroserver5.extensions.api.value.ZoneConfiguration;
import com.galvitix.electroserver5.servers.config.GatewayListenerConfiguration;
import com.galvitix.electroserver5.servers.config.ListenerConfiguration;
import com.galvitix.electroserver5.servers.config.ThreadPoolConfiguration;
import com.galvitix.electroserver5.servers.config.ThreadingConfiguration;
import com.galvitix.electroserver5.servers.db.DatabaseServer;
import com.galvitix.electroserver5.servers.domain.CommunicationSettings;
import com.galvitix.electroserver5.servers.domain.DefaultFloodingFilterSettings;
import com.galvitix.electroserver5.servers.domain.FilterConfiguration;
import com.galvitix.electroserver5.servers.domain.FloodingFilter;
import com.galvitix.electroserver5.servers.domain.Gateway;
import com.galvitix.electroserver5.servers.domain.GatewayListener;
import com.galvitix.electroserver5.servers.domain.LanguageFilter;
import com.galvitix.electroserver5.servers.domain.LanguageFilterDefaults;
import com.galvitix.electroserver5.servers.domain.PersistentRoom;
import com.galvitix.electroserver5.servers.domain.Plugin;
import com.galvitix.electroserver5.servers.domain.RegistrySettings;
import com.galvitix.electroserver5.servers.domain.StoredLicense;
import com.galvitix.electroserver5.servers.domain.ThreadPoolSettings;
import com.galvitix.electroserver5.servers.domain.ThreadSettings;
import com.galvitix.electroserver5.servers.domain.UserPermissionSet;
import com.galvitix.electroserver5.servers.domain.WordList;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fills in one RegistryConfiguration that the caller supplies and that every method here reads and
 * mutates; the database server and scheduler are also supplied by the caller.
 */
public class RegistryConfigurationService {

    private static final Logger logger = LoggerFactory.getLogger(RegistryConfigurationService.class);
    /**
     * Mutated in place by getConfiguration and loadLicense and returned as the result, so the
     * caller sees the same instance it passed in. loadLicense also reads a LUID from it, which the
     * caller must set beforehand if it wants on-demand licensing.
     */
    private final RegistryConfiguration configuration;
    private final DatabaseServer dbServer;
    /**
     * Only touched at the very end of getConfiguration, where its core pool size is resized from
     * the loaded thread pool settings.
     */
    private final ScheduledThreadPoolExecutor scheduledExecutor;

    public RegistryConfigurationService(RegistryConfiguration configuration, DatabaseServer dbServer, ScheduledThreadPoolExecutor scheduledExecutor) {
        this.configuration = configuration;
        this.dbServer = dbServer;
        this.scheduledExecutor = scheduledExecutor;
    }
    
    /**
     * Runs every loading step in sequence against the database and returns the same configuration
     * object held in the field. A failure to read the registry settings record is the only error
     * wrapped here as a StartUpException. Per-room and per-listener failures are added to the
     * configuration instead, and other DAO exceptions propagate unchanged.
     */
    public RegistryConfiguration getConfiguration() {
    //load registryDAO settings
        RegistrySettings registrySettings;
        try {
            // This is the first database access, so any failure here is treated as an unreachable
            // or locked database. The message suggests that another running instance may be
            // holding it.
            registrySettings = dbServer.getRegistrySettingsDao().load();
        } catch (Exception e) {
    	throw new StartUpException("Unable to establish connection to database.  Please ensure another instance of the server is not running.", e);
        }

        ListenerConfiguration gatewayListener = new ListenerConfiguration();
        gatewayListener.setHost(registrySettings.getListenerIp());
        gatewayListener.setPort(registrySettings.getListenerPort());
        configuration.setListener(gatewayListener);
        configuration.setNodeName(registrySettings.getServerName());
        // Charset.forName rejects unknown or malformed charset names with an unchecked exception,
        // so a bad stored value aborts loading at this point.
        configuration.setCharacterSet(Charset.forName(registrySettings.getCharacterSet()));
        configuration.setKeystorePassword(registrySettings.getKeystorePassword());

        //get MUID
        if (registrySettings.getMuid() == null) {
            //generate it and set it in the registryDAO settings
            UUID muid = UUID.randomUUID();
            // Generated only when no MUID is stored yet and written straight back to the database,
            // so later runs reuse the same id instead of getting a new random one each start.
            registrySettings.setMuid(muid.toString());
            //write the muid back to the registryDAO settings record
            dbServer.getRegistrySettingsDao().update(registrySettings);
        }
        //use the muid to generate LicenseCheck object
        configuration.setMuid(registrySettings.getMuid());
        logger.info("MUID [{}]", registrySettings.getMuid());
        // Must run after the MUID is set, because the on-demand path sends it. It also has to come
        // before the communication and gateway steps, which use the returned licence for the user
        // cap and the IP restriction.
        License license = loadLicense(registrySettings);
        configuration.setHotDeployExtensions(registrySettings.isExtensionHotDeploy());
        configuration.setHotDeploySweepInterval(registrySettings.getHotDeploySweepInterval());
        configuration.setServerTempDirectory(registrySettings.getServerTempDirectory());
        configuration.setFileStoreDirectory(registrySettings.getFileStoreDirectory());
        
        if (logger.isDebugEnabled()) {
            logger.debug("Registry Settings loaded...");
        }

        //load communicationSettings
        CommunicationSettings communicationSettings = dbServer.getCommunicationSettingsDao().load();
        configuration.setMaximumQueuedMessages(communicationSettings.getMaxQueuedMessages());
        configuration.setTimeout(communicationSettings.getTimeout());
        configuration.setMaxInboundMessageLength(communicationSettings.getMaxInboundMessageLength());
        configuration.setMaxOutboundMessageLength(communicationSettings.getMaxOutboundMessageLength());
        configuration.setMessageSizeCompressionThreshold(communicationSettings.getMessageSizeCompressionThreshold());
        configuration.setMaxConcurrentUsers(communicationSettings.getMaxConcurrentUsers());
        configuration.setPolicyConfiguration(communicationSettings.getPolicyConfiguration());
        // Caps concurrent users at the licence limit. For example, a limit of 100 with 250
        // configured sets the value to 100, while 80 configured is left unchanged. The cap itself
        // is applied whatever the log level, whereas the warning text is built and recorded only
        // when warn logging is enabled.
        if(license.isUsersLimited()) {
            if(configuration.getMaxConcurrentUsers() > license.getMaximumUsers()) {
                if(logger.isWarnEnabled()) {
                    String warningMsg = "Server license only allows for " + license.getMaximumUsers() + " users but the registry is configured for " + 
                                configuration.getMaxConcurrentUsers() + " users.";
                    configuration.addConfigurationWarning(warningMsg);
                    logger.warn(warningMsg);
                    logger.warn("Setting maximum users to " + license.getMaximumUsers());
                }
                configuration.setMaxConcurrentUsers(license.getMaximumUsers());
            }
        }
        configuration.setUserIdleDisconnectTime(communicationSettings.getUserIdleDisconnectTime());
        configuration.setClientIdleDisconnectTime(communicationSettings.getClientIdleDisconnectTime());
        configuration.setNotLoggedInDisconnectTime(communicationSettings.getNotLoggedInDisconnectTime());
        configuration.setEncryptionEnabled(communicationSettings.isEncryptionEnabled());
        configuration.setEncryptionKeyLength(communicationSettings.getEncryptionKeyLength());
        if (logger.isDebugEnabled()) {
            logger.debug("Communication Settings loaded...");
        }

        //load ThreadConfiguration
        ThreadSettings threadSettings = dbServer.getThreadSettingsDao().load();
        // Thread settings and thread pool settings are wrapped in their configuration types whole.
        // The pool configuration is read back at the end of this method to size the scheduler.
        configuration.setThreadingConfiguration(new ThreadingConfiguration(threadSettings));
        if (logger.isDebugEnabled()) {
            logger.debug("Thread Settings loaded...");
        }

        //load thread pool settings
        ThreadPoolSettings threadPoolSettings = dbServer.getThreadPoolSettingsDao().load();
        configuration.setThreadPoolConfiguration(new ThreadPoolConfiguration(threadPoolSettings));
        if (logger.isDebugEnabled()) {
            logger.debug("Thread Pool Settings loaded...");
        }
        
        //load user permissions
        Collection<UserPermissionSet> permissionSets = dbServer.getUserPermissionSetDao().loadUserPermissionSets();
        UserPermissionsConfiguration permissionConfiguration = new UserPermissionsConfiguration(permissionSets);
        configuration.setUserPermissionsConfig(permissionConfiguration);
        if (logger.isDebugEnabled()) {
            logger.debug("User Permissions loaded...");
        }

        //load word lists
        Collection<WordList> wordLists = dbServer.getWordListDao().loadWordLists();
        WordListConfiguration wordListConfiguration = new WordListConfiguration(wordLists);
        configuration.setWordLists(wordListConfiguration);

        //load language filterDAOs
        Collection<LanguageFilter> languageFilters = dbServer.getLanguageFilterDao().loadLanguageFilters();
        // Sized to the number of filters loaded, producing one LanguageFilterConfiguration per
        // stored filter in the collection's iteration order.
        List<LanguageFilterConfiguration> languageFilterConfigs = new ArrayList<>(languageFilters.size());
        for (LanguageFilter languageFilter : languageFilters) {
            LanguageFilterConfiguration languageFilterConfiguration = new LanguageFilterConfiguration(languageFilter);
            languageFilterConfigs.add(languageFilterConfiguration);
        }
        configuration.setLanguageFilterConfigs(languageFilterConfigs);

        //load language filterDAO defaults
        LanguageFilterDefaults languageFilterDefaults = dbServer.getLanguageFilterDao().loadLanguageFilterDefaults();
        // Holds one entry for each entity type whose default filtering is enabled, so the list has
        // between zero and four entries. A disabled type simply gets no entry rather than a
        // disabled one.
        List<EntityFilterConfiguration> entityFilterConfigs = new ArrayList<EntityFilterConfiguration>();
        if (languageFilterDefaults.isUserNamesEnabled()) {
            EntityFilterConfiguration entityFilterConfig = new EntityFilterConfiguration();
            entityFilterConfig.setEntityName(LanguageFilterEntityType.UserNames.getEntityName());
            // The filter is referenced by its numeric id written as a decimal string; for example,
            // id 7 becomes the name "7".
            entityFilterConfig.setFilterName(Integer.toString(languageFilterDefaults.getUserNamesFilterId()));
            entityFilterConfig.setEnabled(true);
            entityFilterConfigs.add(entityFilterConfig);
        }
        if (languageFilterDefaults.isZoneAndRoomNamesEnabled()) {
            EntityFilterConfiguration entityFilterConfig = new EntityFilterConfiguration();
            entityFilterConfig.setEntityName(LanguageFilterEntityType.ZoneAndRoomNames.getEntityName());
            entityFilterConfig.setFilterName(Integer.toString(languageFilterDefaults.getZoneAndRoomNamesFilterId()));
            entityFilterConfig.setEnabled(true);
            entityFilterConfigs.add(entityFilterConfig);
        }
        if (languageFilterDefaults.isPrivateMessagesEnabled()) {
            EntityFilterConfiguration entityFilterConfig = new EntityFilterConfiguration();
            entityFilterConfig.setEntityName(LanguageFilterEntityType.PrivateMessages.getEntityName());
            entityFilterConfig.setFilterName(Integer.toString(languageFilterDefaults.getPrivateMessagesFilterId()));
            entityFilterConfig.setEnabled(true);
            entityFilterConfigs.add(entityFilterConfig);
        }
        if (languageFilterDefaults.isPublicMessagesEnabled()) {
            // Only public messages get ban and kick rules, and these come from a separate filter
            // configuration record selected by the defaults' filter configuration id. The other
            // three entity types carry just the filter name and the enabled flag.
            FilterConfiguration filterConfiguration = dbServer.getFilterConfigurationDao().loadFilterConfiguration(languageFilterDefaults.getFilterConfigurationId());

            EntityFilterConfiguration entityFilterConfig = new EntityFilterConfiguration();
            entityFilterConfig.setEntityName(LanguageFilterEntityType.PublicMessages.getEntityName());
            entityFilterConfig.setFilterName(Integer.toString(languageFilterDefaults.getPublicMessagesFilterId()));
            entityFilterConfig.setBanDuration(filterConfiguration.getBanDuration());
            entityFilterConfig.setDeliverOnFailure(filterConfiguration.isDeliverOnFailure());
            entityFilterConfig.setEnabled(true);
            entityFilterConfig.setFailuresBeforeKick(filterConfiguration.getFailuresBeforeKick());
            entityFilterConfig.setKicksBeforeBan(filterConfiguration.getKicksBeforeBan());
            entityFilterConfig.setResetAfterKick(filterConfiguration.isResetAfterKick());
            entityFilterConfigs.add(entityFilterConfig);
        }
        configuration.setEntityFilterConfigs(entityFilterConfigs);
        configuration.setForceLanguageFiltering(languageFilterDefaults.isForceLanguageFiltering());
        if (logger.isDebugEnabled()) {
            logger.debug("Language Filters loaded...");
        }
        //load flooding filterDAOs
        Collection<FloodingFilter> floodingFilters = dbServer.getFloodingFilterDao().loadFloodingFilters();
        // Flooding filters follow the same pattern as language filters: one configuration per
        // stored filter, plus a separate defaults record that also carries the force flag.
        List<FloodingFilterConfiguration> floodingFilterConfigs = new ArrayList<FloodingFilterConfiguration>(floodingFilters.size());
        for (FloodingFilter floodingFilter : floodingFilters) {
            floodingFilterConfigs.add(new FloodingFilterConfiguration(floodingFilter));
        }
        configuration.setFloodingFilterConfigs(floodingFilterConfigs);

        //load flooding filterDAO defaults
        DefaultFloodingFilterSettings defaultFloodingFilterSettings = dbServer.getFloodingFilterDao().loadDefaultFloodingFilterSettings();
        FloodingFilterDefaultConfiguration floodingFilterDefaultConfiguration = new FloodingFilterDefaultConfiguration(defaultFloodingFilterSettings);
        configuration.setFloodingFilterDefaultConfig(floodingFilterDefaultConfiguration);
        configuration.setForceFloodingFiltering(defaultFloodingFilterSettings.isForceFloodingFiltering());
        if (logger.isDebugEnabled()) {
            logger.debug("Flooding Filters loaded...");
        }

        //load extension lifecycle event handlers
        Collection<Plugin> extensionLifecycleEventHandlers = dbServer.getPluginDao().loadPluginsByType(PluginConfigurationType.ExtensionLifecycleEventHandler);
        // Each event handler category below is loaded by its plugin type and converted through
        // generatePluginConfigs, so an empty category yields an empty list rather than null.
        List<ExtensionComponentConfiguration> extensionLifecycleHandlerConfigs = generatePluginConfigs(extensionLifecycleEventHandlers);
        configuration.setExtensionLifecycleEventHandlers(extensionLifecycleHandlerConfigs);
        if (logger.isDebugEnabled()) {
            logger.debug("Extension lifecycle event handlers loaded...");
        }

        //load server plugins
        Collection<Plugin> serverPlugins = dbServer.getPluginDao().loadPluginsByType(PluginConfigurationType.ServerLevelPlugin);
        List<ExtensionComponentConfiguration> serverPluginConfigs = generatePluginConfigs(serverPlugins);
        configuration.setPlugins(serverPluginConfigs);
        if (logger.isDebugEnabled()) {
            logger.debug("Server Plugins loaded...");
        }

        //load login event handlers
        Collection<Plugin> loginEventHandlers = dbServer.getPluginDao().loadPluginsByType(PluginConfigurationType.LoginEventHandler);
        List<ExtensionComponentConfiguration> loginHandlerConfigs = generatePluginConfigs(loginEventHandlers);
        configuration.setLoginEventHandlers(loginHandlerConfigs);
        if (logger.isDebugEnabled()) {
            logger.debug("Login event handlers loaded...");
        }

        //load logout event handlers
        Collection<Plugin> logoutEventHandlers = dbServer.getPluginDao().loadPluginsByType(PluginConfigurationType.LogoutEventHandler);
        List<ExtensionComponentConfiguration> logoutHandlerConfigs = generatePluginConfigs(logoutEventHandlers);
        configuration.setLogoutEventHandlers(logoutHandlerConfigs);
        if (logger.isDebugEnabled()) {
            logger.debug("Logout event handlers loaded...");
        }

        //load private messages event handlers
        Collection<Plugin> privateMessageEventHandlers = dbServer.getPluginDao().loadPluginsByType(PluginConfigurationType.PrivateMessageEventHandler);
        List<ExtensionComponentConfiguration> privateMessageHandlerConfigs = generatePluginConfigs(privateMessageEventHandlers);
        configuration.setPrivateMessageEventHandlers(privateMessageHandlerConfigs);
        if (logger.isDebugEnabled()) {
            logger.debug("Private message event handlers loaded...");
        }

        //load public message handlers
        Collection<Plugin> publicMessageEventHandlers = dbServer.getPluginDao().loadPluginsByType(PluginConfigurationType.PublicMessageEventHandler);
        List<ExtensionComponentConfiguration> publicMessageHandlerConfigs = generatePluginConfigs(publicMessageEventHandlers);
        configuration.setPublicMessageEventHandlers(publicMessageHandlerConfigs);
        if (logger.isDebugEnabled()) {
            logger.debug("Public message event handlers loaded...");
        }

        //load user variable event handlers
        Collection<Plugin> userVariableEventHandlers = dbServer.getPluginDao().loadPluginsByType(PluginConfigurationType.UserVariableEventHandler);
        List<ExtensionComponentConfiguration> userVariableHandlerConfigs = generatePluginConfigs(userVariableEventHandlers);
        configuration.setUserVariableEventHandlers(userVariableHandlerConfigs);
        if (logger.isDebugEnabled()) {
            logger.debug("User variable event handlers loaded...");
        }

        //load buddy list event handlers
        Collection<Plugin> buddyListEventHandlers = dbServer.getPluginDao().loadPluginsByType(PluginConfigurationType.BuddyListEventHandler);
        List<ExtensionComponentConfiguration> buddyListHandlerConfigs = generatePluginConfigs(buddyListEventHandlers);
        configuration.setBuddyListEventHandlers(buddyListHandlerConfigs);
        if (logger.isDebugEnabled()) {
            logger.debug("Buddy list event handlers loaded...");
        }

        //load user tracking event handlers
        Collection<Plugin> userTrackingEventHandlers = dbServer.getPluginDao().loadPluginsByType(PluginConfigurationType.UserTrackingEventHandler);
        List<ExtensionComponentConfiguration> userTrackingHandlerConfigs = generatePluginConfigs(userTrackingEventHandlers);
        configuration.setUserTrackingEventHandlers(userTrackingHandlerConfigs);
        if (logger.isDebugEnabled()) {
            logger.debug("User tracking event handlers loaded...");
        }

        //load room tracking event handlers
        Collection<Plugin> roomTrackingEventHandlers = dbServer.getPluginDao().loadPluginsByType(PluginConfigurationType.RoomTrackingEventHandler);
        List<ExtensionComponentConfiguration> roomTrackingHandlerConfigs = generatePluginConfigs(roomTrackingEventHandlers);
        configuration.setRoomTrackingEventHandlers(roomTrackingHandlerConfigs);
        if (logger.isDebugEnabled()) {
            logger.debug("Room tracking event handlers loaded...");
        }
        
        //load zones and rooms
        Collection<String> zoneNames = dbServer.getPersistentRoomDao().loadUniqueZoneNames();
        // Zones are found from the distinct zone names of stored persistent rooms. The rooms for
        // each zone are then loaded with one further query per zone.
        List<ZoneConfiguration> zoneConfigs = new ArrayList<ZoneConfiguration>(zoneNames.size());
        for (String zoneName : zoneNames) {
            ZoneConfiguration zoneConfig = new ZoneConfiguration();
            zoneConfig.setZoneName(zoneName);
            Collection<PersistentRoom> rooms = dbServer.getPersistentRoomDao().loadPersistentRoomsByZone(zoneName);
            for (PersistentRoom room : rooms) {
                // Each room is built inside its own try block, so one invalid room records a
                // StartUpException and the remaining rooms still load. The zone is added even if
                // all of its rooms failed.
                try {
                    RoomConfiguration roomConfig = new RoomConfiguration(room);
                    zoneConfig.addRoom(roomConfig);
                } catch (Exception e) {
                    configuration.addConfigurationError(new StartUpException("Error while creating persistent room: " + e.getMessage(), e));
                }
            }
            zoneConfigs.add(zoneConfig);
        }
        configuration.setZones(zoneConfigs);
        if (logger.isDebugEnabled()) {
            logger.debug("Persistent Rooms loaded...");
        }

        Collection<Gateway> gateways = dbServer.getGatewayDao().loadGateways();
        if (logger.isDebugEnabled()) {
            logger.debug("Loaded " + gateways.size() + " gateways...");
        }

        // A set, so several listeners on the same resolved address are counted once when they are
        // later matched against the licensed addresses.
        Collection<InetAddress> usedGatewayAddresses = new HashSet<InetAddress>();

        for (Gateway gateway : gateways) {
            GatewayHostConfiguration gatewayConfig = new GatewayHostConfiguration(gateway);
            logger.debug("Loading gatewayConfig: " + gatewayConfig.getGatewayName());
            Collection<GatewayListener> listeners = dbServer.getGatewayListenerDao().loadByGatewayId(gateway.getGatewayId());
            for (GatewayListener listener : listeners) {
                logger.debug("  listener: " + listener.getHostName() + " " + listener.getProtocolName());
                try {
                    // Resolving the hostname can involve a DNS lookup. If it fails, the error is
                    // recorded and that listener is left out, but its gateway is still added with
                    // any listeners that did resolve.
                    usedGatewayAddresses.add(InetAddress.getByName(listener.getHostName()));
                    GatewayListenerConfiguration listenerConfig = new GatewayListenerConfiguration(listener);
                    gatewayConfig.addListener(listenerConfig);
                } catch (UnknownHostException e1) {
                    configuration.addConfigurationError(
                            new StartUpException(
                            String.format("Unable to lookup address for listener with protocol %s, hostname %s, port %s",
                            listener.getProtocolName(), listener.getHostName(), listener.getPort()),
                            e1));
                }
            }
            configuration.addGatewayConfiguration(gatewayConfig);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("Thread Settings loaded...");
        }

        // The address check runs only for IP-restricted licences and needs both the licence,
        // already set by loadLicense, and the full set of resolved listener addresses gathered
        // above.
        if (license.isIpRestricted()) {
            verifyGatewayAddresses(configuration, usedGatewayAddresses);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("Gateways loaded...");
        }
        
        // Done last because it reads the thread pool configuration set earlier in this method. It
        // resizes the shared scheduler that the caller passed in.
        scheduledExecutor.setCorePoolSize(configuration.getThreadPoolConfiguration().getSchedulerCorePoolSize());
        return configuration;
    }

    /**
     * The licence step of getConfiguration: loads the licence, and sets it and its id on the
     * configuration.
     */
    protected License loadLicense(RegistrySettings registrySettings) {
        // Every path below assigns this: the on-demand licence, the stored licence, or the default
        // licence as a fallback.
        License license;
        // Records whether the fallback was used, so that the licence id stored on the
        // configuration matches the licence actually loaded.
        boolean defaultLoaded = false;
        LicenseManager licenseManager = new LicenseManager();
        // A LUID already present on the configuration selects on-demand licensing; otherwise the
        // licence referenced by the registry settings is loaded from the database.
        if(configuration.getLuid() != null) {
            try {
                //on-demand license
                LicenseCheck l = new LicenseCheck();
                l.setLuid(configuration.getLuid());
                // The request is marked as the first one and carries the MUID persisted in
                // getConfiguration. A LicenseException from the request falls back to the default
                // licence.
                l.setFirstRequest(true);
                l.setMuid(registrySettings.getMuid());
                license = licenseManager.loadOnDemandLicense(l);
            } catch (LicenseException lex) {
                //problem getting license, load default
                logger.error("Error occurred when loading on-demand license [" + lex.getMessage() + "]");
                logger.error("Defaulting to demo license");
                license = loadDefaultLicense(dbServer, licenseManager);
                defaultLoaded = true;
            }
        } else {
            StoredLicense storedLicense = dbServer.getLicenseDao().load(registrySettings.getLicenseId());
            // No stored licence under the configured id means the default licence is used, and no
            // error is logged for this case.
            if (storedLicense == null) {
                //load default
                license = loadDefaultLicense(dbServer, licenseManager);
                defaultLoaded = true;
            } else {
                try {
                    //load from license manager
                    license = licenseManager.loadLicense(storedLicense);
                    // An expiring licence whose expiration date is already in the past is replaced
                    // by the default licence just as if it had failed to load. A licence that does
                    // not expire skips the date check.
                    if (license.isExpiringLicense() && license.getExpirationDate().before(new Date())) {
                        license = loadDefaultLicense(dbServer, licenseManager);
                        defaultLoaded = true;
                    }
                } catch (LicenseException e) {
                    //load default
                    license = loadDefaultLicense(dbServer, licenseManager);
                    defaultLoaded = true;
                    if (logger.isErrorEnabled()) {
                        logger.error("Error occurred when loading license [" + e.getMessage() + "]");
                        logger.error("Defaulting to demo license");
                    }
                }
            }
        }
        if (defaultLoaded) {
            // In the fallback case the id is taken from a second load of the default licence
            // record, not from the registry settings, so it matches the licence actually in use.
            configuration.setLicenseId(dbServer.getLicenseDao().loadDefaultLicense().getLicenseId());
        } else {
            configuration.setLicenseId(registrySettings.getLicenseId());
        }
        configuration.setLicense(license);
        return license;
    }

    /**
     * Matches the addresses the gateways actually listen on against the licensed listener
     * addresses, in both directions. Every mismatch becomes a configuration error; only a failed
     * local host lookup is thrown.
     */
    private static void verifyGatewayAddresses(RegistryConfiguration configuration, Collection<InetAddress> usedGatewayAddresses) {
        Collection<InetAddress> licensedGatewayAddresses = configuration.getLicense().getListenerAddresses();
        for (InetAddress gatewayAddress : usedGatewayAddresses) {
            // Each used address is removed from the licensed collection as it is matched. An
            // address with nothing to remove is unlicensed, and whatever remains afterwards is
            // licensed but unused. For example, licensed {A, B} and used {A, C} reports C as
            // unlicensed and leaves B behind.
            if (!licensedGatewayAddresses.remove(gatewayAddress)) {
                configuration.addConfigurationError(new StartUpException("Address " + gatewayAddress.getHostName() + " (" + gatewayAddress.getHostAddress() + ") is not licensed."));
            }
        }
        if (!licensedGatewayAddresses.isEmpty()) {
            //verify addresses
            try {
                InetAddress loopBack = InetAddress.getByName("127.0.0.1");
                InetAddress localhost = InetAddress.getLocalHost();
                for (InetAddress licenseAddress : licensedGatewayAddresses) {
                    // Leftover licensed addresses are tolerated only when they equal the loopback
                    // address or the local host address. Any other leftover is an error, because
                    // the licence requires every listed IP to be in use.
                    if (!licenseAddress.equals(localhost) && !licenseAddress.equals(loopBack)) {
                        configuration.addConfigurationError(new StartUpException("You must use all IPs specified in the license file.  IP " + licenseAddress.getHostName() + " (" + licenseAddress.getHostAddress() + ") not in use."));
                    }
                }
            } catch (UnknownHostException e) {
                // InetAddress.getLocalHost can fail with UnknownHostException when the machine's
                // own name does not resolve. That aborts loading with an unchecked exception
                // instead of recording a configuration error.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Used as the fallback on every failure path in loadLicense. Nothing here catches an exception
     * from loading the default licence, so such a failure propagates out of loadLicense even when
     * it is called from inside a catch block.
     */
    private static License loadDefaultLicense(DatabaseServer dbServer, LicenseManager licenseManager) {
        //load default license
        StoredLicense storedLicense = dbServer.getLicenseDao().loadDefaultLicense();
        return licenseManager.loadLicense(storedLicense);
    }

    /**
     * Wraps each plugin record in an ExtensionComponentConfiguration, keeping the collection's
     * iteration order. An empty collection gives an empty list.
     */
    private static List<ExtensionComponentConfiguration> generatePluginConfigs(Collection<Plugin> plugins) {
        List<ExtensionComponentConfiguration> pluginConfigs = new ArrayList<ExtensionComponentConfiguration>(plugins.size());
        for (Plugin plugin : plugins) {
            pluginConfigs.add(new ExtensionComponentConfiguration(plugin));
        }
        return pluginConfigs;
    }
}
