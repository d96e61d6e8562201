/*
 * Holds the gateway's server state in a volatile field, so a value set by one thread is visible to
 * readers on others.
 */
package com.galvitix.electroserver5.servers.gateway;

import com.galvitix.electroserver5.Constants;

public class State {

    private volatile Constants.ServerState serverState;

    public Constants.ServerState getServerState() {
        return serverState;
    }

    public void setServerState(Constants.ServerState serverState) {
        this.serverState = serverState;
    }
}
