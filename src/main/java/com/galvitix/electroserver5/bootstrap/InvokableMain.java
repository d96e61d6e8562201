package com.galvitix.electroserver5.bootstrap;

/**
 * What the launcher runs: the server's entry point, handed the command line and the launcher that
 * controls its lifecycle.
 */
public interface InvokableMain {

    void invoke(String[] args, Main lifecycleControl);
}
