/*
 * Reads and writes gateway listeners, each tied to a gateway by gatewayId; every read goes through
 * the shared SELECT, so the listener carries its protocol name.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.servers.dao.GatewayListenerDao;
import com.galvitix.electroserver5.servers.domain.Gateway;
import com.galvitix.electroserver5.servers.domain.GatewayListener;

import java.util.Collection;

/**
 * The GatewayListeners table; a listener's protocol name comes from the Protocols table.
 */
class DerbyGatewayListenerDao extends JdbcDao implements GatewayListenerDao {

    /**
     * The LEFT JOIN keeps a listener whose protocolId has no Protocols row, and its protocolName
     * then comes back NULL. The string ends after the join, so callers append their own WHERE and
     * ORDER BY.
     */
    private static final String SELECT = "SELECT l.*, p.protocolName FROM GatewayListeners l LEFT JOIN Protocols p ON l.protocolId = p.protocolId";

    DerbyGatewayListenerDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public GatewayListener load(int id) {
        return queryOne(GatewayListener.class, SELECT + " WHERE l.gatewayListenerId = ?", id);
    }

    @Override
    public Collection<GatewayListener> loadByGatewayId(int gatewayId) {
        // Returns only the listeners of the one gateway, in ascending gatewayListenerId order.
        return query(GatewayListener.class, SELECT + " WHERE l.gatewayId = ? ORDER BY l.gatewayListenerId", gatewayId);
    }

    @Override
    public void save(GatewayListener object) {
        insertRow(object, "GatewayListeners");
    }

    @Override
    public void update(GatewayListener object) {
        updateRow(object, "GatewayListeners");
    }

    @Override
    public void delete(GatewayListener object) {
        update("DELETE FROM GatewayListeners WHERE gatewayListenerId = ?", object.getGatewayListenerId());
    }

    @Override
    public void deleteByGateway(Gateway g) {
        // One statement removes every listener whose gatewayId matches, however many there are,
        // including none.
        update("DELETE FROM GatewayListeners WHERE gatewayId = ?", g.getGatewayId());
    }
}
