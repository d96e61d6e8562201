/*
 * Lifecycle contract for servers, where start and stop may throw checked exceptions and the
 * current state can be queried.
 */
package com.galvitix.electroserver5.servers;

import com.galvitix.electroserver5.Constants;

public interface Server {
    void init();
    
    void start() throws Exception;

    void stop() throws Exception;

    void pause();

    void resume();
    
    void shutdown();

    Constants.ServerState getServerState();
}
