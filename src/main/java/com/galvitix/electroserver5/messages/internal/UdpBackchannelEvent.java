/*
 * Internal event that carries one int port under the UdpBackchannelEvent type; the port stays 0
 * until setPort is called.
 */
package com.galvitix.electroserver5.messages.internal;

import com.galvitix.electroserver5.messages.AbstractMessage;
import com.galvitix.electroserver5.protocol.MessageType;

public class UdpBackchannelEvent extends AbstractMessage {

    private int port;

    public UdpBackchannelEvent() {
        super(MessageType.UdpBackchannelEvent);
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }
}
