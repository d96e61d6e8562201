/*
 * Receives the RTMP events for one destination number and frees its resources on dispose.
 */
package com.galvitix.electroserver5.protocol.rtmp;

public interface DestinationHandler {
    void onEvent(Event event) throws Exception;

    void dispose();
}
