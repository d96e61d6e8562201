/*
 * Immutable carrier for one leaveOpen flag, set at construction and only read afterwards.
 */
package com.galvitix.electroserver5.servers.gateway;

public class InitializeStreamingResponse {
    
    private final boolean leaveOpen;

    public InitializeStreamingResponse(boolean leaveOpen) {
        this.leaveOpen = leaveOpen;
    }

    public boolean isLeaveOpen() {
        return leaveOpen;
    }

}
