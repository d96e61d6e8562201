package com.galvitix.electroserver5.testing;

import com.galvitix.electroserver5.entities.IpAddressRange;
import com.galvitix.electroserver5.entities.License;
import com.galvitix.electroserver5.entities.exceptions.StartUpException;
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
import com.galvitix.electroserver5.servers.domain.ThreadPoolSettings;
import com.galvitix.electroserver5.servers.domain.ThreadSettings;
import com.galvitix.electroserver5.servers.domain.UserPermissionSet;
import com.galvitix.electroserver5.servers.domain.WordList;
import com.galvitix.electroserver5.servers.registry.config.EntityFilterConfiguration;
import com.galvitix.electroserver5.servers.registry.config.FloodingFilterConfiguration;
import com.galvitix.electroserver5.servers.registry.config.FloodingFilterDefaultConfiguration;
import com.galvitix.electroserver5.servers.registry.config.GatewayHostConfiguration;
import com.galvitix.electroserver5.servers.registry.config.LanguageFilterConfiguration;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfigurationService;
import com.galvitix.electroserver5.servers.registry.config.UserPermissionsConfiguration;
import com.galvitix.electroserver5.servers.registry.config.WordListConfiguration;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Test stand-in for the registry's configuration service: loads the same settings from the
 * database through its DAOs as the real service, but sets a License built here by test code
 * instead of asking the licence check. Used only by TestServer, never under src/main.
 */
public class TestRegistryConfigurationService extends RegistryConfigurationService {

    private static final Logger logger = LoggerFactory.getLogger(TestRegistryConfigurationService.class);
    private final RegistryConfiguration configuration;
    private final DatabaseServer dbServer;
    private final ScheduledThreadPoolExecutor scheduledExecutor;

    public TestRegistryConfigurationService(RegistryConfiguration configuration, DatabaseServer dbServer, ScheduledThreadPoolExecutor scheduledExecutor) {
        super(configuration, dbServer, scheduledExecutor);
        this.configuration = configuration;
        this.dbServer = dbServer;
        this.scheduledExecutor = scheduledExecutor;
    }

    /**
     * The licence the tests run under: not expiring, not on demand, no user or stream limit,
     * listeners allowed on 127.0.0.1 only.
     */
    static License createLicense() {
        License license = new License();
        license.setVersion(5);
        license.setId(1);
        license.setIssueDate(new java.util.Date());
        license.setExpiringLicense(false);
        license.setUsersLimited(false);
        license.setStreamsLimited(false);
        license.setMaximumStreams(100);
        license.setDistributedModeEnabled(false);
        license.setOnDemandLicense(false);
        license.setIpRestricted(true);
        try {
            InetAddress loopBack = InetAddress.getByName(TestServer.HOST);
            license.setListenerAddresseRanges(new ArrayList<IpAddressRange>(Collections.singletonList(new IpAddressRange(loopBack, loopBack))));
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        return license;
    }

    @Override
    public RegistryConfiguration getConfiguration() {
        RegistrySettings registrySettings;
        try {
            registrySettings = dbServer.getRegistrySettingsDao().load();
        } catch (Exception e) {
            throw new StartUpException("Unable to establish connection to database.  Please ensure another instance of the server is not running.", e);
        }
        ListenerConfiguration gatewayListener = new ListenerConfiguration();
        gatewayListener.setHost(registrySettings.getListenerIp());
        gatewayListener.setPort(registrySettings.getListenerPort());
        configuration.setListener(gatewayListener);
        configuration.setNodeName(registrySettings.getServerName());
        configuration.setCharacterSet(Charset.forName(registrySettings.getCharacterSet()));
        configuration.setKeystorePassword(registrySettings.getKeystorePassword());
        if (registrySettings.getMuid() == null) {
            UUID muid = UUID.randomUUID();
            registrySettings.setMuid(muid.toString());
            dbServer.getRegistrySettingsDao().update(registrySettings);
        }
        configuration.setMuid(registrySettings.getMuid());
        logger.info("MUID [{}]", registrySettings.getMuid());
        configuration.setLicenseId(registrySettings.getLicenseId());
        License license = createLicense();
        configuration.setLicense(license);
        configuration.setHotDeployExtensions(registrySettings.isExtensionHotDeploy());
        configuration.setHotDeploySweepInterval(registrySettings.getHotDeploySweepInterval());
        configuration.setServerTempDirectory(registrySettings.getServerTempDirectory());
        configuration.setFileStoreDirectory(registrySettings.getFileStoreDirectory());
        CommunicationSettings communicationSettings = dbServer.getCommunicationSettingsDao().load();
        configuration.setMaximumQueuedMessages(communicationSettings.getMaxQueuedMessages());
        configuration.setTimeout(communicationSettings.getTimeout());
        configuration.setMaxInboundMessageLength(communicationSettings.getMaxInboundMessageLength());
        configuration.setMaxOutboundMessageLength(communicationSettings.getMaxOutboundMessageLength());
        configuration.setMessageSizeCompressionThreshold(communicationSettings.getMessageSizeCompressionThreshold());
        configuration.setMaxConcurrentUsers(communicationSettings.getMaxConcurrentUsers());
        configuration.setPolicyConfiguration(communicationSettings.getPolicyConfiguration());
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
        ThreadSettings threadSettings = dbServer.getThreadSettingsDao().load();
        configuration.setThreadingConfiguration(new ThreadingConfiguration(threadSettings));
        ThreadPoolSettings threadPoolSettings = dbServer.getThreadPoolSettingsDao().load();
        configuration.setThreadPoolConfiguration(new ThreadPoolConfiguration(threadPoolSettings));
        Collection<UserPermissionSet> permissionSets = dbServer.getUserPermissionSetDao().loadUserPermissionSets();
        UserPermissionsConfiguration permissionConfiguration = new UserPermissionsConfiguration(permissionSets);
        configuration.setUserPermissionsConfig(permissionConfiguration);
        Collection<WordList> wordLists = dbServer.getWordListDao().loadWordLists();
        WordListConfiguration wordListConfiguration = new WordListConfiguration(wordLists);
        configuration.setWordLists(wordListConfiguration);
        Collection<LanguageFilter> languageFilters = dbServer.getLanguageFilterDao().loadLanguageFilters();
        List<LanguageFilterConfiguration> languageFilterConfigs = new ArrayList<>(languageFilters.size());
        for (LanguageFilter languageFilter : languageFilters) {
            LanguageFilterConfiguration languageFilterConfiguration = new LanguageFilterConfiguration(languageFilter);
            languageFilterConfigs.add(languageFilterConfiguration);
        }
        configuration.setLanguageFilterConfigs(languageFilterConfigs);
        LanguageFilterDefaults languageFilterDefaults = dbServer.getLanguageFilterDao().loadLanguageFilterDefaults();
        List<EntityFilterConfiguration> entityFilterConfigs = new ArrayList<EntityFilterConfiguration>();
        if (languageFilterDefaults.isUserNamesEnabled()) {
            EntityFilterConfiguration entityFilterConfig = new EntityFilterConfiguration();
            entityFilterConfig.setEntityName(LanguageFilterEntityType.UserNames.getEntityName());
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
            FilterConfiguration filterConfiguration = dbServer.getFilterConfigurationDao().loadFilterConfiguration(languageFilterDefaults.getFilterConfigurationId());
            EntityFilterConfiguration entityFilterConfig = new EntityFilterConfiguration();
            entityFilterConfig.setEntityName(LanguageFilterEntityType.PublicMessages.getEntityName());
            entityFilterConfig.setFilterName(Integer.toString(languageFilterDefaults.getUserNamesFilterId()));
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
        Collection<FloodingFilter> floodingFilters = dbServer.getFloodingFilterDao().loadFloodingFilters();
        List<FloodingFilterConfiguration> floodingFilterConfigs = new ArrayList<FloodingFilterConfiguration>(floodingFilters.size());
        for (FloodingFilter floodingFilter : floodingFilters) {
            floodingFilterConfigs.add(new FloodingFilterConfiguration(floodingFilter));
        }
        configuration.setFloodingFilterConfigs(floodingFilterConfigs);
        DefaultFloodingFilterSettings defaultFloodingFilterSettings = dbServer.getFloodingFilterDao().loadDefaultFloodingFilterSettings();
        FloodingFilterDefaultConfiguration floodingFilterDefaultConfiguration = new FloodingFilterDefaultConfiguration(defaultFloodingFilterSettings);
        configuration.setFloodingFilterDefaultConfig(floodingFilterDefaultConfiguration);
        configuration.setForceFloodingFiltering(defaultFloodingFilterSettings.isForceFloodingFiltering());
        configuration.setExtensionLifecycleEventHandlers(pluginConfigs(PluginConfigurationType.ExtensionLifecycleEventHandler));
        configuration.setPlugins(pluginConfigs(PluginConfigurationType.ServerLevelPlugin));
        configuration.setLoginEventHandlers(pluginConfigs(PluginConfigurationType.LoginEventHandler));
        configuration.setLogoutEventHandlers(pluginConfigs(PluginConfigurationType.LogoutEventHandler));
        configuration.setPrivateMessageEventHandlers(pluginConfigs(PluginConfigurationType.PrivateMessageEventHandler));
        configuration.setPublicMessageEventHandlers(pluginConfigs(PluginConfigurationType.PublicMessageEventHandler));
        configuration.setUserVariableEventHandlers(pluginConfigs(PluginConfigurationType.UserVariableEventHandler));
        configuration.setBuddyListEventHandlers(pluginConfigs(PluginConfigurationType.BuddyListEventHandler));
        configuration.setUserTrackingEventHandlers(pluginConfigs(PluginConfigurationType.UserTrackingEventHandler));
        configuration.setRoomTrackingEventHandlers(pluginConfigs(PluginConfigurationType.RoomTrackingEventHandler));
        Collection<String> zoneNames = dbServer.getPersistentRoomDao().loadUniqueZoneNames();
        List<ZoneConfiguration> zoneConfigs = new ArrayList<ZoneConfiguration>(zoneNames.size());
        for (String zoneName : zoneNames) {
            ZoneConfiguration zoneConfig = new ZoneConfiguration();
            zoneConfig.setZoneName(zoneName);
            Collection<PersistentRoom> rooms = dbServer.getPersistentRoomDao().loadPersistentRoomsByZone(zoneName);
            for (PersistentRoom room : rooms) {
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
        Collection<Gateway> gateways = dbServer.getGatewayDao().loadGateways();
        Collection<InetAddress> usedGatewayAddresses = new HashSet<InetAddress>();
        for (Gateway gateway : gateways) {
            GatewayHostConfiguration gatewayConfig = new GatewayHostConfiguration(gateway);
            Collection<GatewayListener> listeners = dbServer.getGatewayListenerDao().loadByGatewayId(gateway.getGatewayId());
            for (GatewayListener listener : listeners) {
                try {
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
        for (InetAddress address : usedGatewayAddresses) {
            if (license.isIpRestricted() && !license.isAddressInListenerRange(address)) {
                configuration.addConfigurationError(new StartUpException("Address " + address.getHostAddress() + " is not licensed."));
            }
        }
        scheduledExecutor.setCorePoolSize(configuration.getThreadPoolConfiguration().getSchedulerCorePoolSize());
        return configuration;
    }

    private List<ExtensionComponentConfiguration> pluginConfigs(PluginConfigurationType type) {
        Collection<Plugin> plugins = dbServer.getPluginDao().loadPluginsByType(type);
        List<ExtensionComponentConfiguration> pluginConfigs = new ArrayList<ExtensionComponentConfiguration>(plugins.size());
        for (Plugin plugin : plugins) {
            pluginConfigs.add(new ExtensionComponentConfiguration(plugin));
        }
        return pluginConfigs;
    }
}
