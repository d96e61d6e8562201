/*
 * Holds the gateway id, -1 until set. Any other id can be set only while the value is -1, and
 * setId(-1) always resets it.
 */
package com.galvitix.electroserver5.servers.gateway;

import java.util.concurrent.atomic.AtomicLong;

public class GatewayId {

    private AtomicLong id;

    public GatewayId() {
        id = new AtomicLong(-1);
    }

    public void setId(long id) {
        if (-1 == id) {
            this.id.set(id);
        } else if (!this.id.compareAndSet(-1, id)) {
            throw new IllegalStateException("Attempted to update gateway id to " + id + " when it is already " + this.id);
        }
    }

    public long getId() {
        return id.get();
    }
}
