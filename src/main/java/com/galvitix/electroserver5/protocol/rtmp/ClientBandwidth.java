/*
 * Holds a per-session transfer rate, 128 × 1024 by default, registered on the session under this
 * class's name so other code can fetch it with get.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import org.apache.mina.common.IoSession;

public class ClientBandwidth {
    /**
     * Volatile, so a read on another thread sees the latest write.
     */
    private volatile int rate = 128 * 1024;

    public ClientBandwidth(IoSession session) {
        session.setAttribute(ClientBandwidth.class.getName(), this);
    }

    public int getRate() {
        return rate;
    }

    public static ClientBandwidth get(IoSession session) {
        return (ClientBandwidth) session.getAttribute(ClientBandwidth.class.getName());
    }
}
