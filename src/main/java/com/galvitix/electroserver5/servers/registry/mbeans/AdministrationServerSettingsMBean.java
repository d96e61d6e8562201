/*
 * Declares the management interface that JMX reads for AdministrationServerSettings. Under the
 * standard MBean rules, each get or is method with its matching set method becomes a read-write
 * attribute named by the rest of the method name, and any other method becomes an operation.
 * Renaming a method therefore renames what management clients see.
 */
package com.galvitix.electroserver5.servers.registry.mbeans;

public interface AdministrationServerSettingsMBean {

    /**
     * Takes parameters and returns void, so JMX exposes it as an operation rather than an
     * attribute; it replaces many settings in one call.
     */
    public void setServerSettings(String serverName, String fileStoreDirectory, String serverTempDirectory, String gatewayListenerIp, int gatewayListenerPort, int concurrentUserLimit, int userIdleDisconnectTimeInSeconds, int clientIdleDisconnectTimeInSeconds, int maximumQueuedMessages, int timeoutInMilliseconds, int maximumInboundMessageLength, int maximumOutboundMessageLength, boolean policyFileEnabled, boolean customPolicyFileEnabled);

    public void setServerName(String serverName);

    public String getServerName();

    public void setFileStoreDirectory(String fileStoreDirectory);

    public String getFileStoreDirectory();

    public void setServerTempDirectory(String serverTempDirectory);

    public String getServerTempDirectory();

    public void setGatewayListenerIp(String gatewayListenerIp);

    public String getGatewayListenerIp();

    public void setGatewayListenerPort(int gatewayListenerPort);

    public int getGatewayListenerPort();

    public void setConcurrentUserLimit(int concurrentUserLimit);

    public int getConcurrentUserLimit();

    public void setUserIdleDisconnectTimeInSeconds(int userIdleDisconnectTimeInSeconds);

    public int getUserIdleDisconnectTimeInSeconds();

    public void setClientIdleDisconnectTimeInSeconds(int clientIdleDisconnectTimeInSeconds);

    public int getClientIdleDisconnectTimeInSeconds();

    /**
     * Readable and writable here one at a time, although setServerSettings takes no value for it.
     */
    public void setNotLoggedInDisconnectTimeInSeconds(int notLoggedInDisconnectTimeInSeconds);

    public int getNotLoggedInDisconnectTimeInSeconds();

    public void setMaximumQueuedMessages(int maximumQueuedMessages);

    public int getMaximumQueuedMessages();

    public void setTimeoutInMilliseconds(int timeoutInMilliseconds);

    public int getTimeoutInMilliseconds();

    public void setMaximumInboundMessageLength(int maximumInboundMessageLength);

    public int getMaximumInboundMessageLength();

    public void setMaximumOutboundMessageLength(int maximumOutboundMessageLength);

    public int getMaximumOutboundMessageLength();

    /**
     * Together with isPolicyFileEnabled this forms the PolicyFileEnabled attribute; the is prefix
     * is the boolean getter form that JMX accepts.
     */
    public void setPolicyFileEnabled(boolean policyFileEnabled);

    public boolean isPolicyFileEnabled();

    public void setCustomPolicyFileEnabled(boolean customPolicyFileEnabled);

    public boolean isCustomPolicyFileEnabled();

    /**
     * The CustomPolicyFile attribute carries the policy text itself, not a path.
     */
    public void setCustomPolicyFile(String customPolicyFile);

    public String getCustomPolicyFile();

    /**
     * Getter is declared before setter, unlike the pairs above; JMX pairs methods by name, so
     * their order does not matter.
     */
    public int getMessageSizeCompressionThreshold();

    public void setMessageSizeCompressionThreshold(int messageSizeCompressionThreshold);

    public void setAutoResumeIdleKickOnMessageReceive(boolean autoResumeIdleKickOnMessageReceive);

    public boolean isAutoResumeIdleKickOnMessageReceive();

    public boolean isEncryptionEnabled();

    public void setEncryptionEnabled(boolean encryptionEnabled);

    public int getEncryptionKeyLength();

    public void setEncryptionKeyLength(int encryptionKeyLength);
}
