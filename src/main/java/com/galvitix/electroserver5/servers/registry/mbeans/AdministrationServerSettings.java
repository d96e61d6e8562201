/*
 * Exposes the server's registry and communication settings as a JMX standard MBean, reading and
 * writing them through the DAOs of the database server it is given. start registers the instance
 * under a fixed ObjectName and stop unregisters it, so management clients can reach it only once
 * start has run. Every getter loads a fresh record from its DAO and returns one field. Every
 * setter loads the record, changes one or more fields and writes the whole record back, so nothing
 * is held between calls. RegistrySettings holds naming, directory and listener values, while
 * CommunicationSettings holds limits, timeouts, policy-file and encryption values.
 */
package com.galvitix.electroserver5.servers.registry.mbeans;

import com.galvitix.electroserver5.servers.db.DatabaseServer;
import com.galvitix.electroserver5.servers.domain.CommunicationSettings;
import com.galvitix.electroserver5.servers.domain.RegistrySettings;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.picocontainer.Startable;

/**
 * Implements its own MBean interface, as JMX requires of a standard MBean, and Startable, so the
 * container calls start and stop around its lifetime.
 */
public class AdministrationServerSettings implements AdministrationServerSettingsMBean, Startable {

    /**
     * Server that the instance registers itself with in start and is removed from in stop.
     */
    private MBeanServer mBeanServer;
    /**
     * Null until start builds it; stop reuses it to unregister the same name.
     */
    private ObjectName objectName;
    /**
     * Source of the DAOs for every load and update below.
     */
    private DatabaseServer dbServer;

    /**
     * Only stores the two collaborators; nothing is registered until start runs.
     */
    public AdministrationServerSettings(MBeanServer mBeanServer,
            DatabaseServer dbServer) throws Exception {
        this.mBeanServer = mBeanServer;
        this.dbServer = dbServer;
    }

    public void start() {
        try {
            // The name is fixed, so only one instance can be registered per MBeanServer; a second
            // registration throws, and that exception is rethrown below.
            objectName = new ObjectName("com.galvitix.electroserver:type=ElectroServer.Administration.ServerSettings");
            mBeanServer.registerMBean(this, objectName);
        } catch (Exception ex) {
            // Wrapping in Error turns any failure to build the name or to register into an
            // unchecked throwable, so start aborts instead of returning with the bean
            // unregistered.
            throw new Error(ex);
        }
    }

    public void stop() {
        try {
            // Exceptions here are caught and discarded, so stop completes even if the name was
            // never registered.
            mBeanServer.unregisterMBean(objectName);
        } catch (Exception ex) {
        }
    }

    /**
     * Loads the registry record on every call; nothing is cached in this class, so each getter and
     * setter starts from what the DAO returns at that moment.
     */
    private RegistrySettings getRegistrySettings() {
        return dbServer.getRegistrySettingsDao().load();
    }

    /**
     * Writes the whole record back, so every field the caller did not change keeps the value it
     * had when loaded.
     */
    private void setRegistrySettings(RegistrySettings records) {
        dbServer.getRegistrySettingsDao().update(records);
    }

    private CommunicationSettings getCommunicationSettings() {
        return dbServer.getCommunicationSettingsDao().load();
    }

    private void setCommunicationSettings(CommunicationSettings records) {
        dbServer.getCommunicationSettingsDao().update(records);
    }

    /**
     * Loads both records once, applies all values, then writes the registry record before the
     * communication record; fields not among the parameters, such as the not-logged-in disconnect
     * time, keep their stored values.
     */
    public void setServerSettings(String serverName, String fileStoreDirectory, String serverTempDirectory, String gatewayListenerIp, int gatewayListenerPort, int concurrentUserLimit, int userIdleDisconnectTimeInSeconds, int clientIdleDisconnectTimeInSeconds, int maximumQueuedMessages, int timeoutInMilliseconds, int maximumInboundMessageLength, int maximumOutboundMessageLength, boolean policyFileEnabled, boolean customPolicyFileEnabled) {
        RegistrySettings registrySettings = getRegistrySettings();
        CommunicationSettings communicationSettings = getCommunicationSettings();

        registrySettings.setFileStoreDirectory(fileStoreDirectory);
        registrySettings.setServerTempDirectory(serverTempDirectory);
        registrySettings.setServerName(serverName);
        registrySettings.setListenerIp(gatewayListenerIp);
        registrySettings.setListenerPort(gatewayListenerPort);
        
        communicationSettings.setClientIdleDisconnectTime(clientIdleDisconnectTimeInSeconds);
        communicationSettings.setMaxConcurrentUsers(concurrentUserLimit);
        communicationSettings.setMaxInboundMessageLength(maximumInboundMessageLength);
        communicationSettings.setMaxOutboundMessageLength(maximumOutboundMessageLength);
        communicationSettings.setMaxQueuedMessages(maximumQueuedMessages);
        communicationSettings.setTimeout(timeoutInMilliseconds);
        communicationSettings.setUserIdleDisconnectTime(userIdleDisconnectTimeInSeconds);
        communicationSettings.getPolicyConfiguration().setCustomFileEnabled(customPolicyFileEnabled);

        setRegistrySettings(registrySettings);
        setCommunicationSettings(communicationSettings);
    }

    public int getClientIdleDisconnectTimeInSeconds() {
        return getCommunicationSettings().getClientIdleDisconnectTime();
    }

    public int getNotLoggedInDisconnectTimeInSeconds() {
        return getCommunicationSettings().getNotLoggedInDisconnectTime();
    }

    public int getConcurrentUserLimit() {
        return getCommunicationSettings().getMaxConcurrentUsers();
    }

    /**
     * Returns the stored policy text, which setCustomPolicyFile saves with its line breaks
     * normalized to \n.
     */
    public String getCustomPolicyFile() {
        return getCommunicationSettings().getPolicyConfiguration().getCustomFileContents();
    }

    public String getFileStoreDirectory() {
        return getRegistrySettings().getFileStoreDirectory();
    }

    public String getGatewayListenerIp() {
        return getRegistrySettings().getListenerIp();
    }

    public int getGatewayListenerPort() {
        return getRegistrySettings().getListenerPort();
    }

    public int getMaximumInboundMessageLength() {
        return getCommunicationSettings().getMaxInboundMessageLength();
    }

    public int getMaximumOutboundMessageLength() {
        return getCommunicationSettings().getMaxOutboundMessageLength();
    }

    public int getMaximumQueuedMessages() {
        return getCommunicationSettings().getMaxQueuedMessages();
    }

    public String getServerName() {
        return getRegistrySettings().getServerName();
    }

    public String getServerTempDirectory() {
        return getRegistrySettings().getServerTempDirectory();
    }

    public int getTimeoutInMilliseconds() {
        return getCommunicationSettings().getTimeout();
    }

    public int getUserIdleDisconnectTimeInSeconds() {
        return getCommunicationSettings().getUserIdleDisconnectTime();
    }

    public boolean isCustomPolicyFileEnabled() {
        return getCommunicationSettings().getPolicyConfiguration().isCustomFileEnabled();
    }

    /**
     * Returns a constant instead of a stored value.
     */
    public boolean isPolicyFileEnabled() {
        return true;
    }

    /**
     * Each single-field setter from here on loads the record, changes one field and updates the
     * whole record; the load is what keeps the other fields at their stored values.
     */
    public void setClientIdleDisconnectTimeInSeconds(int clientIdleDisconnectTimeInSeconds) {
        CommunicationSettings communicationSettings = getCommunicationSettings();
        communicationSettings.setClientIdleDisconnectTime(clientIdleDisconnectTimeInSeconds);
        setCommunicationSettings(communicationSettings);
    }

    public void setNotLoggedInDisconnectTimeInSeconds(int notLoggedInDisconnectTimeInSeconds) {
        CommunicationSettings communicationSettings = getCommunicationSettings();
        communicationSettings.setNotLoggedInDisconnectTime(notLoggedInDisconnectTimeInSeconds);
        setCommunicationSettings(communicationSettings);
    }

    public void setConcurrentUserLimit(int concurrentUserLimit) {
        CommunicationSettings communicationSettings = getCommunicationSettings();
        communicationSettings.setMaxConcurrentUsers(concurrentUserLimit);
        setCommunicationSettings(communicationSettings);
    }

    public void setCustomPolicyFile(String customPolicyFile) {
        // Order matters: CRLF pairs become \n first, then any lone CR does, so "a\r\nb\rc" becomes
        // "a\nb\nc", whereas replacing \r first would turn each pair into "\n\n". A null argument
        // throws NullPointerException before anything is loaded.
        customPolicyFile = customPolicyFile.replaceAll("\r\n", "\n");
        customPolicyFile = customPolicyFile.replaceAll("\r", "\n");
        CommunicationSettings communicationSettings = getCommunicationSettings();
        communicationSettings.getPolicyConfiguration().setCustomFileContents(customPolicyFile);
        setCommunicationSettings(communicationSettings);
    }

    public void setCustomPolicyFileEnabled(boolean customPolicyFileEnabled) {
        CommunicationSettings communicationSettings = getCommunicationSettings();
        // The nested policy object is changed in place and its parent communication record is
        // written, which is how the policy fields get updated.
        communicationSettings.getPolicyConfiguration().setCustomFileEnabled(customPolicyFileEnabled);
        setCommunicationSettings(communicationSettings);
    }

    /**
     * Directory strings are stored unchanged; nothing here checks that the path exists or
     * normalizes it.
     */
    public void setFileStoreDirectory(String fileStoreDirectory) {
        RegistrySettings registrySettings = getRegistrySettings();
        registrySettings.setFileStoreDirectory(fileStoreDirectory);
        setRegistrySettings(registrySettings);
    }

    public void setGatewayListenerIp(String gatewayListenerIp) {
        RegistrySettings registrySettings = getRegistrySettings();
        registrySettings.setListenerIp(gatewayListenerIp);
        setRegistrySettings(registrySettings);
    }

    /**
     * The port is stored as given; no range check happens here.
     */
    public void setGatewayListenerPort(int gatewayListenerPort) {
        RegistrySettings registrySettings = getRegistrySettings();
        registrySettings.setListenerPort(gatewayListenerPort);
        setRegistrySettings(registrySettings);
    }

    public void setMaximumInboundMessageLength(int maximumInboundMessageLength) {
        CommunicationSettings communicationSettings = getCommunicationSettings();
        communicationSettings.setMaxInboundMessageLength(maximumInboundMessageLength);
        setCommunicationSettings(communicationSettings);
    }

    public void setMaximumOutboundMessageLength(int maximumOutboundMessageLength) {
        CommunicationSettings communicationSettings = getCommunicationSettings();
        communicationSettings.setMaxOutboundMessageLength(maximumOutboundMessageLength);
        setCommunicationSettings(communicationSettings);
    }

    public void setMaximumQueuedMessages(int maximumQueuedMessages) {
        CommunicationSettings communicationSettings = getCommunicationSettings();
        communicationSettings.setMaxQueuedMessages(maximumQueuedMessages);
        setCommunicationSettings(communicationSettings);
    }

    // The policy file is always served; this setting is ignored.
    public void setPolicyFileEnabled(boolean policyFileEnabled) {
    }

    public void setServerName(String serverName) {
        RegistrySettings registrySettings = getRegistrySettings();
        registrySettings.setServerName(serverName);
        setRegistrySettings(registrySettings);
    }

    public void setServerTempDirectory(String serverTempDirectory) {
        RegistrySettings registrySettings = getRegistrySettings();
        registrySettings.setServerTempDirectory(serverTempDirectory);
        setRegistrySettings(registrySettings);
    }

    public void setTimeoutInMilliseconds(int timeoutInMilliseconds) {
        CommunicationSettings communicationSettings = getCommunicationSettings();
        communicationSettings.setTimeout(timeoutInMilliseconds);
        setCommunicationSettings(communicationSettings);
    }

    public void setUserIdleDisconnectTimeInSeconds(int userIdleDisconnectTimeInSeconds) {
        CommunicationSettings communicationSettings = getCommunicationSettings();
        communicationSettings.setUserIdleDisconnectTime(userIdleDisconnectTimeInSeconds);
        setCommunicationSettings(communicationSettings);
    }

    /**
     * The compression threshold, auto-resume flag and encryption values below are reachable only
     * through their own accessors; setServerSettings leaves them unchanged.
     */
    public int getMessageSizeCompressionThreshold() {
        return getCommunicationSettings().getMessageSizeCompressionThreshold();
    }

    public void setMessageSizeCompressionThreshold(int messageSizeCompressionThreshold) {
        CommunicationSettings communicationSettings = getCommunicationSettings();
        communicationSettings.setMessageSizeCompressionThreshold(messageSizeCompressionThreshold);
        setCommunicationSettings(communicationSettings);
    }

    public void setAutoResumeIdleKickOnMessageReceive(boolean autoResumeIdleKickOnMessageReceive) {
        CommunicationSettings communicationSettings = getCommunicationSettings();
        communicationSettings.setAutoResumeIdleKickOnMessageRecv(autoResumeIdleKickOnMessageReceive);
        setCommunicationSettings(communicationSettings);
    }

    public boolean isAutoResumeIdleKickOnMessageReceive() {
        return getCommunicationSettings().isAutoResumeIdleKickOnMessageRecv();
    }

    public boolean isEncryptionEnabled() {
        return getCommunicationSettings().isEncryptionEnabled();
    }

    /**
     * Only toggles the flag; the key length stays as stored and is set separately.
     */
    public void setEncryptionEnabled(boolean encryptionEnabled) {
        CommunicationSettings communicationSettings = getCommunicationSettings();
        communicationSettings.setEncryptionEnabled(encryptionEnabled);
        setCommunicationSettings(communicationSettings);
    }

    public int getEncryptionKeyLength() {
        return getCommunicationSettings().getEncryptionKeyLength();
    }

    /**
     * Key length is stored as given, with no check against particular lengths here.
     */
    public void setEncryptionKeyLength(int encryptionKeyLength) {
        CommunicationSettings communicationSettings = getCommunicationSettings();
        communicationSettings.setEncryptionKeyLength(encryptionKeyLength);
        setCommunicationSettings(communicationSettings);
    }
}
