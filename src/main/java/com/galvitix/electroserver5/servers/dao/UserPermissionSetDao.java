package com.galvitix.electroserver5.servers.dao;

import com.galvitix.electroserver5.servers.domain.UserPermissionSet;

import java.util.Collection;

/**
 * Permission sets are loaded by int id, but delete takes the whole object rather than the id.
 * Update and delete work on an object, so callers need one in hand first.
 */
public interface UserPermissionSetDao {

    /**
     * Returns a <code>Collection</code> of <code>UserPermissionSet</code> objects.
     */
    Collection<UserPermissionSet> loadUserPermissionSets();

    /**
     * Returns a <code>UserPermissionSet</code> for the specified unique identifier.
     *
     * @param userPermissionSetId The unique identifier.
     */
    UserPermissionSet load(int userPermissionSetId);

    /**
     * Inserts a <code>UserPermissionSet</code> record.
     *
     * @param userPermissionSet The object to insert.
     */
    void save(UserPermissionSet userPermissionSet);

    /**
     * Updates a <code>UserPermissionSet</code> record.
     *
     * @param userPermissionSet The object to update.
     */
    void update(UserPermissionSet userPermissionSet);

    /**
     * Deletes a <code>UserPermissionSet</code> record.
     *
     * @param userPermissionSet The object to delete.
     */
    void delete(UserPermissionSet userPermissionSet);

}
