package com.galvitix.electroserver5.servers.domain;

import com.galvitix.electroserver5.servers.config.PolicyFileConfiguration;

/**
 * Mutable holder for connection and message limits. Setters store values as given with no range
 * checks, so zero, negative or contradictory limits pass through unchanged to whatever reads them.
 */
public class CommunicationSettings {

    /**
     * Every int field starts at 0 and every boolean at false until its setter runs, so reading an
     * unset field yields 0 rather than an absent value.
     */
    private int maxConcurrentUsers;
    private int userIdleDisconnectTime;
    private int clientIdleDisconnectTime;
    /**
     * Starts as a PolicyFileConfiguration built with false, so getPolicyConfiguration returns a
     * non-null object unless setPolicyConfiguration is later given null.
     */
    private PolicyFileConfiguration policyConfiguration = new PolicyFileConfiguration(false);
    private int maxQueuedMessages;
    private int timeout;
    private int maxInboundMessageLength;
    private int maxOutboundMessageLength;
    private int messageSizeCompressionThreshold;
    private boolean autoResumeIdleKickOnMessageRecv;
    private int notLoggedInDisconnectTime;
    private boolean encryptionEnabled;
    /**
     * Stored separately from encryptionEnabled; nothing here checks one against the other, so a
     * key length may be set while encryption is off.
     */
    private int encryptionKeyLength;

    /**
     * @return the clientIdleDisconnectTime
     */
    public int getClientIdleDisconnectTime() {
        return clientIdleDisconnectTime;
    }

    /**
     * @param clientIdleDisconnectTime the clientIdleDisconnectTime to set
     */
    public void setClientIdleDisconnectTime(int clientIdleDisconnectTime) {
        this.clientIdleDisconnectTime = clientIdleDisconnectTime;
    }

    /**
     * @return the maxConcurrentUsers
     */
    public int getMaxConcurrentUsers() {
        return maxConcurrentUsers;
    }

    /**
     * @param maxConcurrentUsers the maxConcurrentUsers to set
     */
    public void setMaxConcurrentUsers(int maxConcurrentUsers) {
        this.maxConcurrentUsers = maxConcurrentUsers;
    }

    /**
     * @return the maxInboundMessageLength
     */
    public int getMaxInboundMessageLength() {
        return maxInboundMessageLength;
    }

    /**
     * @param maxInboundMessageLength the maxInboundMessageLength to set
     */
    public void setMaxInboundMessageLength(int maxInboundMessageLength) {
        this.maxInboundMessageLength = maxInboundMessageLength;
    }

    /**
     * @return the maxOutboundMessageLength
     */
    public int getMaxOutboundMessageLength() {
        return maxOutboundMessageLength;
    }

    /**
     * @param maxOutboundMessageLength the maxOutboundMessageLength to set
     */
    public void setMaxOutboundMessageLength(int maxOutboundMessageLength) {
        this.maxOutboundMessageLength = maxOutboundMessageLength;
    }

    /**
     * @return the maxQueuedMessages
     */
    public int getMaxQueuedMessages() {
        return maxQueuedMessages;
    }

    /**
     * @param maxQueuedMessages the maxQueuedMessages to set
     */
    public void setMaxQueuedMessages(int maxQueuedMessages) {
        this.maxQueuedMessages = maxQueuedMessages;
    }

    /**
     * @return the policyConfiguration
     */
    public PolicyFileConfiguration getPolicyConfiguration() {
        // Returns the held object itself, so changes made through it change these settings.
        return policyConfiguration;
    }

    /**
     * @param policyConfiguration the policyConfiguration to set
     */
    public void setPolicyConfiguration(PolicyFileConfiguration policyConfiguration) {
        // Replaces the default object; passing null makes later getPolicyConfiguration calls
        // return null.
        this.policyConfiguration = policyConfiguration;
    }

    /**
     * @return the autoResumeIdleKickOnMessageRecv
     */
    public boolean isAutoResumeIdleKickOnMessageRecv() {
        return autoResumeIdleKickOnMessageRecv;
    }

    /**
     * @param autoResumeIdleKickOnMessageRecv the autoResumeIdleKickOnMessageRecv to set
     */
    public void setAutoResumeIdleKickOnMessageRecv(boolean autoResumeIdleKickOnMessageRecv) {
        this.autoResumeIdleKickOnMessageRecv = autoResumeIdleKickOnMessageRecv;
    }

    /**
     * @return the timeout
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * @param timeout the timeout to set
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * @return the userIdleDisconnectTime
     */
    public int getUserIdleDisconnectTime() {
        return userIdleDisconnectTime;
    }

    /**
     * @param userIdleDisconnectTime the userIdleDisconnectTime to set
     */
    public void setUserIdleDisconnectTime(int userIdleDisconnectTime) {
        this.userIdleDisconnectTime = userIdleDisconnectTime;
    }

    /**
     * @return the messageSizeCompressionThreshold
     */
    public int getMessageSizeCompressionThreshold() {
        return messageSizeCompressionThreshold;
    }

    /**
     * @param messageSizeCompressionThreshold the messageSizeCompressionThreshold to set
     */
    public void setMessageSizeCompressionThreshold(int messageSizeCompressionThreshold) {
        this.messageSizeCompressionThreshold = messageSizeCompressionThreshold;
    }

    /**
     * @return the notLoggedInDisconnectTime
     */
    public int getNotLoggedInDisconnectTime() {
        return notLoggedInDisconnectTime;
    }

    /**
     * @param notLoggedInDisconnectTime the notLoggedInDisconnectTime to set
     */
    public void setNotLoggedInDisconnectTime(int notLoggedInDisconnectTime) {
        this.notLoggedInDisconnectTime = notLoggedInDisconnectTime;
    }

    /**
     * @return the encryptionEnabled
     */
    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    /**
     * @param encryptionEnabled the encryptionEnabled to set
     */
    public void setEncryptionEnabled(boolean encryptionEnabled) {
        this.encryptionEnabled = encryptionEnabled;
    }

    /**
     * @return the encryptionKeyLength
     */
    public int getEncryptionKeyLength() {
        return encryptionKeyLength;
    }

    /**
     * @param encryptionKeyLength the encryptionKeyLength to set
     */
    public void setEncryptionKeyLength(int encryptionKeyLength) {
        this.encryptionKeyLength = encryptionKeyLength;
    }
}
