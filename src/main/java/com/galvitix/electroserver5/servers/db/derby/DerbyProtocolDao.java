package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.servers.dao.ProtocolDao;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The Protocols table, whose ids are those of the Protocol enumeration.
 */
class DerbyProtocolDao extends JdbcDao implements ProtocolDao {

    DerbyProtocolDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public Collection<Protocol> loadAllProtocols() {
        Collection<Protocol> protocols = new ArrayList<Protocol>();
        for (Object[] row : rows("SELECT protocolId FROM Protocols ORDER BY protocolId")) {
            protocols.add(Protocol.findEnumById((Integer) row[0]));
        }
        return protocols;
    }

    /**
     * The protocol with the id, or null when the table has no such row.
     */
    @Override
    public Protocol loadProtocol(int id) {
        return rows("SELECT protocolId FROM Protocols WHERE protocolId = ?", id).isEmpty() ? null : Protocol.findEnumById(id);
    }
}
