/*
 * Declares load, listing, update, save and delete operations for gateways; load is keyed by an int
 * gateway id while delete takes the object.
 */
package com.galvitix.electroserver5.servers.dao;

import com.galvitix.electroserver5.servers.domain.Gateway;

import java.util.Collection;

public interface GatewayDao {
    
    Gateway load(int gatewayId);
    
    Collection<Gateway> loadGateways();

    void update(Gateway g);

    void save(Gateway g);

    void delete(Gateway g);
    
}
