/*
 * Holds one bandwidth int as an immutable value; toString renders 2500000 as
 * ServerBandwidth{2500000}.
 */
package com.galvitix.electroserver5.protocol.rtmp.messages;

public class ServerBandwidth {
    private final int bandwidth;

    public ServerBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public int getBandwidth() {
        return bandwidth;
    }
    
    @Override
    public String toString() {
        return "ServerBandwidth{" + bandwidth + '}';
    }
}
