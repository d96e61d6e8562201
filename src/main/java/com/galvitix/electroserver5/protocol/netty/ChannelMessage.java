/*
 * Mutable holder for one message's bytes as it passes between handlers, letting a handler swap in
 * a transformed buffer and record whether the bytes arrived encrypted.
 */
package com.galvitix.electroserver5.protocol.netty;

import org.jboss.netty.buffer.ChannelBuffer;

public class ChannelMessage {

    private ChannelBuffer channelBuffer;
    private byte messageFlags;
    /**
     * False until a handler marks the message as decrypted, as AesEncryptionHandler does on
     * receipt.
     */
    private boolean encryptionEnabled = false;

    public ChannelMessage(ChannelBuffer channelBuffer) {
        this.channelBuffer = channelBuffer;
    }

    public ChannelBuffer getChannelBuffer() {
        return channelBuffer;
    }

    public void setChannelBuffer(ChannelBuffer channelBuffer) {
        this.channelBuffer = channelBuffer;
    }

    public byte getMessageFlags() {
        return messageFlags;
    }

    public void setMessageFlags(byte messageFlags) {
        this.messageFlags = messageFlags;
    }

    @Override
    public String toString() {
        return String.format("messageFlags %d, channelBuffer %s", messageFlags, channelBuffer);
    }

    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    public void setEncryptionEnabled(boolean encryptionEnabled) {
        this.encryptionEnabled = encryptionEnabled;
    }
}
