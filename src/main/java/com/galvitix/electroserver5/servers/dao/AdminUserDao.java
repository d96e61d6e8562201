/*
 * Declares persistence operations for admin user records, which can be looked up by numeric id or
 * by user name.
 */
package com.galvitix.electroserver5.servers.dao;

import com.galvitix.electroserver5.servers.domain.AdminUser;

import java.util.Collection;

public interface AdminUserDao {

    Collection<AdminUser> loadAdminUsers();

    AdminUser loadAdminUser(int id);

    AdminUser findAdminUser(String userName);

    /**
     * Returns an AdminUser rather than void.
     */
    AdminUser saveAdminUser(AdminUser adminUser);

    void deleteAdminUser(int id);

}
