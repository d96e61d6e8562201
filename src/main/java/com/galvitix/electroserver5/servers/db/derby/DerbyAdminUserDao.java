/*
 * Maps admin users to rows of the AdminUsers table on the DerbyEngine's database, using the
 * inherited query, update and row helpers. The full list comes back ordered by adminUserId, and
 * single users are looked up by id or by username.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.servers.dao.AdminUserDao;
import com.galvitix.electroserver5.servers.domain.AdminUser;

import java.util.Collection;

/**
 * The AdminUsers table.
 */
class DerbyAdminUserDao extends JdbcDao implements AdminUserDao {

    DerbyAdminUserDao(DerbyEngine engine) {
        super(engine);
    }

    @Override
    public Collection<AdminUser> loadAdminUsers() {
        return query(AdminUser.class, "SELECT * FROM AdminUsers ORDER BY adminUserId");
    }

    @Override
    public AdminUser loadAdminUser(int id) {
        return queryOne(AdminUser.class, "SELECT * FROM AdminUsers WHERE adminUserId = ?", id);
    }

    @Override
    public AdminUser findAdminUser(String userName) {
        return queryOne(AdminUser.class, "SELECT * FROM AdminUsers WHERE username = ?", userName);
    }

    /**
     * Updates the user's row, or inserts a new row, with a new id, when it has none.
     */
    @Override
    public AdminUser saveAdminUser(final AdminUser adminUser) {
        return execute(c -> {
            // An id of 0 or less means the user was never stored. Otherwise an update that matches
            // no row, such as one for a deleted user, also falls through to the insert.
            if (adminUser.getAdminUserId() <= 0 || updateRow(adminUser, "AdminUsers") == 0) {
                insertRow(adminUser, "AdminUsers");
            }
            return adminUser;
        });
    }

    @Override
    public void deleteAdminUser(int id) {
        update("DELETE FROM AdminUsers WHERE adminUserId = ?", id);
    }
}
