/*
 * Stores Gateway objects in the Gateways table, one row per gatewayId, and each method is a single
 * statement through the inherited JdbcDao helpers.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.servers.dao.GatewayDao;
import com.galvitix.electroserver5.servers.domain.Gateway;

import java.util.Collection;

/**
 * The Gateways table.
 */
class DerbyGatewayDao extends JdbcDao implements GatewayDao {

    DerbyGatewayDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public Gateway load(int gatewayId) {
        return queryOne(Gateway.class, "SELECT * FROM Gateways WHERE gatewayId = ?", gatewayId);
    }

    @Override
    public Collection<Gateway> loadGateways() {
        // Ordered by gatewayId, so callers get the same sequence on each call.
        return query(Gateway.class, "SELECT * FROM Gateways ORDER BY gatewayId");
    }

    @Override
    public void update(Gateway g) {
        updateRow(g, "Gateways");
    }

    @Override
    public void save(Gateway g) {
        insertRow(g, "Gateways");
    }

    /**
     * Deletes the gateway row only; its listeners go through GatewayListenerDao.deleteByGateway.
     */
    @Override
    public void delete(Gateway g) {
        // Only the id of the passed gateway is used, so its other fields may hold anything.
        update("DELETE FROM Gateways WHERE gatewayId = ?", g.getGatewayId());
    }
}
