package com.galvitix.electroserver5.servers;

import com.galvitix.electroserver5.Constants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base Server implementation.  It manages its state but not much else.
 */
public abstract class AbstractServer implements Server {
    private static final Logger logger = LoggerFactory.getLogger(AbstractServer.class);
    
    /**
     * Stays NOOP until a subclass calls setServerState; nothing here moves it through the
     * lifecycle.
     */
    private Constants.ServerState serverState = Constants.ServerState.NOOP;

    /** 
     * Returns the server state which should be an instance of {@link com.galvitix.electroserver5.Constants.ServerState}.
     * @return the state of the server
     */
    @Override
    public Constants.ServerState getServerState() {
        return serverState;
    }

    /**
     * Sets the server state.
     * @param serverState the state to set to the server
     */
    public void setServerState(Constants.ServerState serverState) {
        this.serverState = serverState;
    }
    
    /**
     * Leaves serverState unchanged; subclasses that hold resources must override this.
     */
    @Override
    public void shutdown() {
        //do nothing by default
    }
}
