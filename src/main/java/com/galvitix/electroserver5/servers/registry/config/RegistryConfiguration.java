/*
 * Holds a registry server's settings as one mutable object that callers fill through setters and
 * add methods and then read back through getters. Most values are single fields stored and
 * returned by reference with no checks or copies. Gateway host settings are kept in a map keyed by
 * gateway name, so lookups by name and the full host list come from the same map. Web listeners,
 * configuration warnings and configuration errors build up in collections created once per
 * instance, and their getters hand out those same live collections.
 */
package com.galvitix.electroserver5.servers.registry.config;

import com.galvitix.electroserver5.entities.License;
import com.galvitix.electroserver5.extensions.api.value.ExtensionComponentConfiguration;
import com.galvitix.electroserver5.extensions.api.value.ZoneConfiguration;
import com.galvitix.electroserver5.servers.config.ConfigurationBase;
import com.galvitix.electroserver5.servers.config.ListenerConfiguration;
import com.galvitix.electroserver5.servers.config.PolicyFileConfiguration;
import com.galvitix.electroserver5.servers.config.WebListenerConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only a few fields have non-zero defaults: fileCleanupMax, encryptionEnabled and
 * encryptionKeyLength. Every other setting keeps the Java default (null, 0 or false) until its
 * setter runs.
 */
public class RegistryConfiguration extends ConfigurationBase {

	private ListenerConfiguration listener;

	/**
	 * Created once and never replaced. addWebListener appends to it and getWebListeners returns it
	 * directly, so anything a caller adds or removes through the getter changes this configuration
	 * too. Duplicates and nulls are kept as given.
	 */
	private final Collection<WebListenerConfiguration> webListeners = new ArrayList<WebListenerConfiguration>();

    private String keystorePassword;

    /**
     * Keyed by the gateway name read when the entry is added, so adding a second configuration
     * with the same name replaces the first. Renaming a stored configuration afterwards leaves it
     * under its old key.
     */
    private Map<String, GatewayHostConfiguration> gatewayConfigurations = new HashMap();

    /**
     * This list and the handler lists below stay null until their setter runs, and their getters
     * return that null. Callers must check for it before iterating.
     */
    private List<ZoneConfiguration> zones;

    private List<ExtensionComponentConfiguration> plugins;

    private List<ExtensionComponentConfiguration> loginEventHandlers;

    private List<ExtensionComponentConfiguration> logoutEventHandlers;

    private List<ExtensionComponentConfiguration> userVariableEventHandlers;
    private List<ExtensionComponentConfiguration> privateMessageEventHandlers;
    private List<ExtensionComponentConfiguration> publicMessageEventHandlers;
    private List<ExtensionComponentConfiguration> buddyListEventHandlers;
    
    private List<ExtensionComponentConfiguration> userTrackingEventHandlers;
    private List<ExtensionComponentConfiguration> roomTrackingEventHandlers;
    private List<ExtensionComponentConfiguration> extensionLifecycleEventHandlers;
    
    private WordListConfiguration wordLists;

    private List<LanguageFilterConfiguration> languageFilterConfigs;

    private List<EntityFilterConfiguration> entityFilterConfigs;

    private List<FloodingFilterConfiguration> floodingFilterConfigs;

    private FloodingFilterDefaultConfiguration floodingFilterDefaultConfig;

    private PolicyFileConfiguration policyConfiguration;

    private UserPermissionsConfiguration userPermissionsConfig;

    /**
     * The int limits and times from here down read as 0 until set. None of their setters check the
     * range, so negative values are stored as given.
     */
    private int maximumQueuedMessages;

    private int timeout;

    private int userIdleDisconnectTime;

    private int clientIdleDisconnectTime;

    private int notLoggedInDisconnectTime;

    private int maxInboundMessageLength;

    private int maxOutboundMessageLength;

    private int maxConcurrentUsers;

    private String nodeName;

    private License license;

    private int licenseId;

    private boolean hotDeployExtensions;

    private int hotDeploySweepInterval;

    private String serverTempDirectory;

    private String fileStoreDirectory;

    /**
     * Starts at 30 instead of 0, so a configuration that never calls setFileCleanupMax still
     * reports 30.
     */
    private int fileCleanupMax = 30;
    
    /**
     * Collects warning messages from addConfigurationWarning in the order they were added. The
     * list is made in the constructor and never replaced.
     */
    private final Collection<String> configurationWarnings;
    
    /**
     * Collects exceptions from addConfigurationError in arrival order, so a caller can record
     * several problems and report them together instead of stopping at the first.
     */
    private final Collection<Exception> errors;
    
    private int messageSizeCompressionThreshold;
    
    /**
     * Setting these to null here gives the same result as the Java default. Both values stay null
     * until their setters run.
     */
    private String luid=null;
    private String muid=null;
    
    private boolean forceFloodingFiltering=false;
    private boolean forceLanguageFiltering=false;
    
    /**
     * Encryption is on with a key length of 1024 unless a setter changes it. Nothing here ties the
     * two together, so the length is still stored when encryption is off.
     */
    private boolean encryptionEnabled=true;
    private int encryptionKeyLength=1024;

    /**
     * Creates the two final collections. Each instance gets its own empty lists, so warnings and
     * errors never carry over from one configuration to another.
     */
    public RegistryConfiguration() {
    	this.configurationWarnings = new ArrayList();
    	this.errors = new ArrayList();
    }

    /**
     * Calls getGatewayName on the argument, so passing null throws a NullPointerException. Because
     * HashMap accepts a null key, a configuration whose name is null is stored under null and
     * found again with getGatewayConfiguration(null).
     */
    public void addGatewayConfiguration(GatewayHostConfiguration config) {
            gatewayConfigurations.put(config.getGatewayName(), config);
    }

    public void setListener(ListenerConfiguration listener) {
        this.listener = listener;
    }

    public ListenerConfiguration getListener() {
        return listener;
    }

	/**
	 * Get a list of the GatewayHostConfigurations.
	 * @return A list of all of the GatewayHostConfigurations.
	 */
	public List<GatewayHostConfiguration> getGatewayHosts() {
		// Builds a new list from the map's values on every call. Adding or removing elements in
		// the returned list leaves the map unchanged, but the elements are the same stored
		// objects. The order follows HashMap iteration, not the order in which configurations were
		// added.
		return new ArrayList<GatewayHostConfiguration>(gatewayConfigurations.values());
	}

    public int getMaximumQueuedMessages() {
        return maximumQueuedMessages;
    }

    public void setMaximumQueuedMessages(int maximumQueuedMessages) {
        this.maximumQueuedMessages = maximumQueuedMessages;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up here as well.
     */
    public List<ZoneConfiguration> getZones() {
        return zones;
    }

    public void setZones(List<ZoneConfiguration> zones) {
        this.zones = zones;
    }

    public List<ExtensionComponentConfiguration> getPlugins() {
        return plugins;
    }

    public void setPlugins(List<ExtensionComponentConfiguration> plugins) {
        this.plugins = plugins;
    }

    public List<ExtensionComponentConfiguration> getLoginEventHandlers() {
        return loginEventHandlers;
    }

    public void setLoginEventHandlers(List<ExtensionComponentConfiguration> loginEventHandlers) {
        this.loginEventHandlers = loginEventHandlers;
    }

    public List<ExtensionComponentConfiguration> getLogoutEventHandlers() {
        return logoutEventHandlers;
    }

    public void setLogoutEventHandlers(List<ExtensionComponentConfiguration> logoutEventHandlers) {
        this.logoutEventHandlers = logoutEventHandlers;
    }

    public List<ExtensionComponentConfiguration> getUserVariableEventHandlers() {
        return userVariableEventHandlers;
    }

    public void setUserVariableEventHandlers(List<ExtensionComponentConfiguration> userVariableEventHandlers) {
        this.userVariableEventHandlers = userVariableEventHandlers;
    }

    public int getMaxInboundMessageLength() {
        return maxInboundMessageLength;
    }

    public void setMaxInboundMessageLength(int maxInboundMessageLength) {
        this.maxInboundMessageLength = maxInboundMessageLength;
    }

    public int getMaxOutboundMessageLength() {
        return maxOutboundMessageLength;
    }

    public void setMaxOutboundMessageLength(int maxOutboundMessageLength) {
        this.maxOutboundMessageLength = maxOutboundMessageLength;
    }

    public UserPermissionsConfiguration getUserPermissionsConfig() {
        return userPermissionsConfig;
    }

    public void setUserPermissionsConfig(UserPermissionsConfiguration userPermissionsConfig) {
        this.userPermissionsConfig = userPermissionsConfig;
    }

    public List<EntityFilterConfiguration> getEntityFilterConfigs() {
        return entityFilterConfigs;
    }

    public void setEntityFilterConfigs(List<EntityFilterConfiguration> entityFilterConfigs) {
        this.entityFilterConfigs = entityFilterConfigs;
    }

    public List<LanguageFilterConfiguration> getLanguageFilterConfigs() {
        return languageFilterConfigs;
    }

    public void setLanguageFilterConfigs(List<LanguageFilterConfiguration> languageFilterConfigs) {
        this.languageFilterConfigs = languageFilterConfigs;
    }

    public WordListConfiguration getWordLists() {
        return wordLists;
    }

    public void setWordLists(WordListConfiguration wordLists) {
        this.wordLists = wordLists;
    }

    public List<FloodingFilterConfiguration> getFloodingFilterConfigs() {
        return floodingFilterConfigs;
    }

    public void setFloodingFilterConfigs(List<FloodingFilterConfiguration> floodingFilterConfigs) {
        this.floodingFilterConfigs = floodingFilterConfigs;
    }

    public FloodingFilterDefaultConfiguration getFloodingFilterDefaultConfig() {
        return floodingFilterDefaultConfig;
    }

    public void setFloodingFilterDefaultConfig(FloodingFilterDefaultConfiguration floodingFilterDefaultConfig) {
        this.floodingFilterDefaultConfig = floodingFilterDefaultConfig;
    }

    public Collection<WebListenerConfiguration> getWebListeners() {
            // Returns the live collection, not a copy.
            return webListeners;
    }

    /**
     * No check for duplicates: adding the same listener twice makes it appear twice.
     */
    public void addWebListener(WebListenerConfiguration webListener) {
            webListeners.add(webListener);
    }

    public int getMaxConcurrentUsers() {
        return maxConcurrentUsers;
    }

    public void setMaxConcurrentUsers(int maxConcurrentUsers) {
        this.maxConcurrentUsers = maxConcurrentUsers;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public int getUserIdleDisconnectTime() {
        return userIdleDisconnectTime;
    }

    public void setUserIdleDisconnectTime(int userIdleDisconnectTime) {
        this.userIdleDisconnectTime = userIdleDisconnectTime;
    }

    public int getClientIdleDisconnectTime() {
        return clientIdleDisconnectTime;
    }

    public void setClientIdleDisconnectTime(int clientIdleDisconnectTime) {
        this.clientIdleDisconnectTime = clientIdleDisconnectTime;
    }

    public PolicyFileConfiguration getPolicyConfiguration() {
        return policyConfiguration;
    }

    public void setPolicyConfiguration(PolicyFileConfiguration policyConfiguration) {
        this.policyConfiguration = policyConfiguration;
    }

    public License getLicense() {
        return license;
    }

    public void setLicense(License license) {
        this.license = license;
    }

    public boolean isHotDeployExtensions() {
        return hotDeployExtensions;
    }

    public void setHotDeployExtensions(boolean hotDeployExtensions) {
        this.hotDeployExtensions = hotDeployExtensions;
    }

    public int getHotDeploySweepInterval() {
        return hotDeploySweepInterval;
    }

    public void setHotDeploySweepInterval(int hotDeploySweepInterval) {
        this.hotDeploySweepInterval = hotDeploySweepInterval;
    }

    public String getServerTempDirectory() {
        return serverTempDirectory;
    }

    public void setServerTempDirectory(String serverTempDirectory) {
        this.serverTempDirectory = serverTempDirectory;
    }

    public String getFileStoreDirectory() {
        return fileStoreDirectory;
    }

    public void setFileStoreDirectory(String fileStoreDirectory) {
        this.fileStoreDirectory = fileStoreDirectory;
    }

    public int getFileCleanupMax() {
        return fileCleanupMax;
    }

    public void setFileCleanupMax(int fileCleanupMax) {
        this.fileCleanupMax = fileCleanupMax;
    }

	/**
	 * Looks the name up with exact, case-sensitive String equality and returns null when no
	 * gateway has that name. For example, after adding a gateway named "a", asking for "A" returns
	 * null.
	 */
	public GatewayHostConfiguration getGatewayConfiguration(String gatewayName) {
		return gatewayConfigurations.get(gatewayName);
	}

    public int getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(int licenseId) {
        this.licenseId = licenseId;
    }
    
    /**
     * Adds to the end of the warnings list. Repeated messages are stored again instead of merged.
     */
    public void addConfigurationWarning(String warningMsg) {
    	configurationWarnings.add(warningMsg);
    }
    
    /**
     * Returns the same list the add method writes to, so later warnings appear in a collection a
     * caller got earlier.
     */
    public Collection<String> getConfigurationWarnings() {
    	return this.configurationWarnings;
    }

    /**
     * @return the keystorePassword
     */
    public String getKeystorePassword() {
        // Stored and returned as a plain String, so every caller of this getter sees the value
        // itself.
        return keystorePassword;
    }

    /**
     * @param keystorePassword the keystorePassword to set
     */
    public void setKeystorePassword(String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

	/**
	 * Returns the live error collection. An empty result means addConfigurationError has not been
	 * called on this instance.
	 */
	public Collection<Exception> getConfigurationErrors() {
		return errors;
	}

	/**
	 * Stores the exception without throwing it, so recording an error does not interrupt whatever
	 * step is running.
	 */
	public void addConfigurationError(Exception e) {
		this.errors.add(e);
	}

	public List<ExtensionComponentConfiguration> getPrivateMessageEventHandlers() {
		return privateMessageEventHandlers;
	}

	public void setPrivateMessageEventHandlers(
			List<ExtensionComponentConfiguration> privateMessageEventHandlers) {
		this.privateMessageEventHandlers = privateMessageEventHandlers;
	}

	public List<ExtensionComponentConfiguration> getPublicMessageEventHandlers() {
		return publicMessageEventHandlers;
	}

	public void setPublicMessageEventHandlers(
			List<ExtensionComponentConfiguration> publicMessageEventHandlers) {
		this.publicMessageEventHandlers = publicMessageEventHandlers;
	}

	public List<ExtensionComponentConfiguration> getBuddyListEventHandlers() {
		return buddyListEventHandlers;
	}

	public void setBuddyListEventHandlers(
			List<ExtensionComponentConfiguration> buddyListEventHandlers) {
		this.buddyListEventHandlers = buddyListEventHandlers;
	}

	public List<ExtensionComponentConfiguration> getExtensionLifecycleEventHandlers() {
		return extensionLifecycleEventHandlers;
	}

	public void setExtensionLifecycleEventHandlers(
			List<ExtensionComponentConfiguration> extensionLifecycleEventHandlers) {
		this.extensionLifecycleEventHandlers = extensionLifecycleEventHandlers;
	}

	/**
	 * Reads 0 until set. The setter stores any int, negatives included.
	 */
	public int getMessageSizeCompressionThreshold() {
		return messageSizeCompressionThreshold;
	}

	public void setMessageSizeCompressionThreshold(int messageSizeCompressionThreshold) {
		this.messageSizeCompressionThreshold = messageSizeCompressionThreshold;
	}

	public String getLuid() {
		return luid;
	}

	public void setLuid(String luid) {
		this.luid = luid;
	}

	public String getMuid() {
		return muid;
	}

	public void setMuid(String muid) {
		this.muid = muid;
	}

	public List<ExtensionComponentConfiguration> getUserTrackingEventHandlers() {
		return userTrackingEventHandlers;
	}

	public void setUserTrackingEventHandlers(
			List<ExtensionComponentConfiguration> userTrackingEventHandlers) {
		this.userTrackingEventHandlers = userTrackingEventHandlers;
	}

	public List<ExtensionComponentConfiguration> getRoomTrackingEventHandlers() {
		return roomTrackingEventHandlers;
	}

	public void setRoomTrackingEventHandlers(
			List<ExtensionComponentConfiguration> roomTrackingEventHandlers) {
		this.roomTrackingEventHandlers = roomTrackingEventHandlers;
	}

	public int getNotLoggedInDisconnectTime() {
		return notLoggedInDisconnectTime;
	}

	public void setNotLoggedInDisconnectTime(int notLoggedInDisconnectTime) {
		this.notLoggedInDisconnectTime = notLoggedInDisconnectTime;
	}

	public boolean isForceFloodingFiltering() {
		return forceFloodingFiltering;
	}

	/**
	 * Both force flags start false, so they are only on after their setters are called with true.
	 */
	public void setForceFloodingFiltering(boolean forceFloodingFiltering) {
		this.forceFloodingFiltering = forceFloodingFiltering;
	}

	public boolean isForceLanguageFiltering() {
		return forceLanguageFiltering;
	}

	public void setForceLanguageFiltering(boolean forceLanguageFiltering) {
		this.forceLanguageFiltering = forceLanguageFiltering;
	}

	public boolean isEncryptionEnabled() {
		return encryptionEnabled;
	}

	public void setEncryptionEnabled(boolean encryptionEnabled) {
		this.encryptionEnabled = encryptionEnabled;
	}

	public int getEncryptionKeyLength() {
		return encryptionKeyLength;
	}

	/**
	 * Stores any int without checking it, including 0 or negative values. A length set here is
	 * reported even when isEncryptionEnabled returns false.
	 */
	public void setEncryptionKeyLength(int encryptionKeyLength) {
		this.encryptionKeyLength = encryptionKeyLength;
	}
}
