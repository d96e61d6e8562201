/*
 * Declares the operations and attributes JMX clients can use on AdministrationSecurity; under
 * standard MBean rules getPermissionSets and getAdminUsers are read-only attributes,
 * getKeystorePassword with setKeystorePassword forms a read-write KeystorePassword attribute, and
 * the remaining methods are operations.
 */
package com.galvitix.electroserver5.servers.registry.mbeans;

import com.galvitix.electroserver5.servers.domain.AdminUser;
import com.galvitix.electroserver5.servers.domain.UserPermissionSet;

import java.util.Collection;

import javax.management.openmbean.OpenDataException;

public interface AdministrationSecurityMBean {

    Collection<UserPermissionSet> getPermissionSets();
    int createPermissionSet(String name);
    void deletePermissionSet(int permissionSetId);
    /**
     * propertyName is the flag name as it follows "set" in the setter, such as "JoinRooms"; an
     * unknown name raises Error.
     */
    void setPermissionSetProperty(int permissionSetId, String propertyName, boolean newValue);
    /**
     * Replaces the name and all listed flags at once; the two game flags are changed only by
     * updateGamePermissionSetProperties.
     */
    void setPermissionSetProperties(int permissionSetId,
                                            String permissionSetName,
                                            boolean createUserVariables,
                                            boolean updateUserVariables,
                                            boolean deleteUserVariables,
                                            boolean createRooms,
                                            boolean joinRooms,
                                            boolean leaveRooms,
                                            boolean changeRoomDetails,
                                            boolean createRoomVariables,
                                            boolean updateRoomVariables,
                                            boolean deleteRoomVariables,
                                            boolean addOperators,
                                            boolean removeOperators,
                                            boolean kickUser,
                                            boolean banUser,
                                            boolean invokeRoomPlugins,
                                            boolean invokeServerPlugins,
                                            boolean sendPublicMessage,
                                            boolean sendPrivateMessage,
                                            boolean serverKickUsers,
                                            boolean serverBanUsers,
                                            boolean kickUsersWithoutOperatorStatus,
                                            boolean banUsersWithoutOperatorStatus,
                                            boolean addOperatorsWithoutOperatorStatus,
                                            boolean removeOperatorsWithoutOperatorStatus);
    void updateGamePermissionSetProperties(int permissionSetId, boolean quickJoinGames, boolean joinGames);

    String getKeystorePassword();
    void setKeystorePassword(String keystorePassword);

    /**
     * The only method declaring a checked exception; its message is short and the underlying cause
     * is logged on the server.
     */
    void createKeystore(String pemPrivateKey, String privateKeyPassword, String pemCertificateChain) throws OpenDataException;

    Collection<AdminUser> getAdminUsers();
    /**
     * canManageServer is persisted as the admin user's stat-server permission; a duplicate
     * username raises Error.
     */
    int createAdminUser(String username, String fullName, String password, boolean canManageUsers, boolean canManageExtensions, boolean canManageFilters, boolean canManagePersistentRooms, boolean canManageServer);
    void deleteAdminUser(int adminUserId);
    void updateAdminUser(int adminUserId, String username, String fullName, String password, boolean canManageUsers, boolean canManageExtensions, boolean canManageFilters, boolean canManagePersistentRooms, boolean canManageServer);
}
