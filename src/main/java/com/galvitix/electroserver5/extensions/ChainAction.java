package com.galvitix.electroserver5.extensions;

/**
 * All event handlers that are managed by the server implement a chain of 
 * responsibility structure. This is used to return the state of the event
 * handling and route processing. 
 */
public enum ChainAction {
    /**
     * Every base handler in this package returns OkAndContinue by default.
     */
    OkAndContinue,
    OkAndStop,
    Fail
}
