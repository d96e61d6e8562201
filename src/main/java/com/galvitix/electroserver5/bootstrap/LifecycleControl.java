package com.galvitix.electroserver5.bootstrap;

/**
 * Lets the running server end or restart the process it runs in.
 */
public interface LifecycleControl {

    /**
     * Stops the server and ends the process.
     */
    void shutdown();

    /**
     * Stops the server and starts it again in a new process.
     */
    void restart();
}
