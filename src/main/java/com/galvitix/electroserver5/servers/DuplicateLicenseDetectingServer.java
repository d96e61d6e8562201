/*
 * Adds a duplicate-server ping that can be started and stopped, access to the license, and
 * duplicate notification to the server lifecycle.
 */
package com.galvitix.electroserver5.servers;

import com.galvitix.electroserver5.entities.License;

public interface DuplicateLicenseDetectingServer extends Server {
    
    public void startDuplicateServerPing();

    public void stopDuplicateServerPing();
    
    public License getLicense();
    
    void notifyServerOfDuplication();
}
