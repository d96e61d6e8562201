/*
 * Grants flow-control credit in proportion to the time since the previous run. It does so only
 * while the session's pending write backlog stays below eight times the client's rate.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import org.apache.mina.common.IoSession;

class BandwidthPump implements Runnable {

    private final FlowControl flowControl;
    private final IoSession session;
    private final ClientBandwidth bandwidth;

    private long lastRan = System.currentTimeMillis();

    BandwidthPump(IoSession session, FlowControl flowControl, ClientBandwidth bandwidth) {
        this.session = session;
        this.bandwidth = bandwidth;
        this.flowControl = flowControl;
    }

    public void run() {
        long now = System.currentTimeMillis();
        long delta = now - lastRan;
        int rate = bandwidth.getRate();
        // At the default rate of 131072, credit is granted only under 1048576 pending bytes; 250
        // ms elapsed then gives 131072 * 250 / 1000 = 32768.
        if (session.getScheduledWriteBytes() < rate * 8) {
            flowControl.addBytes(rate * delta / 1000);
        }
        // Updated even when no credit is granted, so time spent over the backlog limit never earns
        // credit later.
        lastRan = now;
    }
}
