/*
 * Stores permission sets in UserPermissionSets, keyed by permissionSetId, and each operation is a
 * single statement through the inherited helpers.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.servers.dao.UserPermissionSetDao;
import com.galvitix.electroserver5.servers.domain.UserPermissionSet;

import java.util.Collection;

/**
 * The UserPermissionSets table, one flag column per permission.
 */
class DerbyUserPermissionSetDao extends JdbcDao implements UserPermissionSetDao {

    DerbyUserPermissionSetDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public Collection<UserPermissionSet> loadUserPermissionSets() {
        // Sets come back in ascending permissionSetId order.
        return query(UserPermissionSet.class, "SELECT * FROM UserPermissionSets ORDER BY permissionSetId");
    }

    @Override
    public UserPermissionSet load(int userPermissionSetId) {
        return queryOne(UserPermissionSet.class, "SELECT * FROM UserPermissionSets WHERE permissionSetId = ?", userPermissionSetId);
    }

    @Override
    public void save(UserPermissionSet userPermissionSet) {
        insertRow(userPermissionSet, "UserPermissionSets");
    }

    @Override
    public void update(UserPermissionSet userPermissionSet) {
        updateRow(userPermissionSet, "UserPermissionSets");
    }

    @Override
    public void delete(UserPermissionSet userPermissionSet) {
        // Only the permissionSetId of the passed set matters, and an id with no row deletes
        // nothing.
        update("DELETE FROM UserPermissionSets WHERE permissionSetId = ?", userPermissionSet.getPermissionSetId());
    }
}
