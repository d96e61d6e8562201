/*
 * Declares persistence for gateway listeners, which can be fetched one at a time by id or as the
 * group for one gateway id.
 */
package com.galvitix.electroserver5.servers.dao;

import com.galvitix.electroserver5.servers.domain.Gateway;
import com.galvitix.electroserver5.servers.domain.GatewayListener;

import java.util.Collection;

public interface GatewayListenerDao {

    GatewayListener load(int id);

    Collection<GatewayListener> loadByGatewayId(int gatewayId);

    void save(GatewayListener object);

    void update(GatewayListener object);

    void delete(GatewayListener object);

    /**
     * Takes a whole Gateway rather than a listener; it is the bulk counterpart to loadByGatewayId.
     */
    void deleteByGateway(Gateway g);
    
}
