/*
 * Read-only lookup of Protocol enumeration values, either all of them or one by int id.
 */
package com.galvitix.electroserver5.servers.dao;

import com.galvitix.electroserver5.enumerations.Protocol;

import java.util.Collection;

public interface ProtocolDao {

    Collection<Protocol> loadAllProtocols();

    Protocol loadProtocol(int id);

}
