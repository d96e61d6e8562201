/*
 * Exposes administration of permission sets, admin users and the HTTPS keystore as a JMX MBean
 * that registers itself under a fixed ObjectName in start and unregisters in stop. Permission-set
 * and admin-user operations load an entity through a DAO from dbServer, check that it exists or
 * that its name is unique, apply the arguments and persist it, reporting bad input as
 * java.lang.Error. createKeystore parses a PEM private key and certificate chain, builds a JKS
 * store and writes it to a fixed relative path. That path uses the password from
 * registryConfiguration, while getKeystorePassword and setKeystorePassword use the one held in the
 * registry settings record. objectName is the only state set after construction, so stop relies on
 * start having run.
 */
package com.galvitix.electroserver5.servers.registry.mbeans;

import com.galvitix.electroserver5.servers.db.DatabaseServer;
import com.galvitix.electroserver5.servers.domain.AdminUser;
import com.galvitix.electroserver5.servers.domain.RegistrySettings;
import com.galvitix.electroserver5.servers.domain.UserPermissionSet;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collection;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.openmbean.OpenDataException;

import org.apache.commons.ssl.PKCS8Key;
import org.picocontainer.Startable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Follows the JMX standard MBean pattern: the platform exposes only the methods of
 * AdministrationSecurityMBean, and the container drives registration through Startable.
 */
public class AdministrationSecurity implements AdministrationSecurityMBean, Startable {

    private static final Logger logger = LoggerFactory.getLogger(AdministrationSecurity.class);
    private MBeanServer mBeanServer;
    private DatabaseServer dbServer;
    private RegistryConfiguration registryConfiguration;
    /**
     * Assigned in start and read by stop; it stays null if start never ran or failed before
     * assignment, and the resulting unregister failure is swallowed.
     */
    private ObjectName objectName;

    /**
     * Only stores collaborators; nothing is registered until start, so the instance is invisible
     * to JMX clients before then.
     */
    public AdministrationSecurity(MBeanServer mBeanServer,
                                  DatabaseServer serverSettingsDao,
                                  RegistryConfiguration registryConfiguration) throws Exception {
        this.mBeanServer = mBeanServer;
        this.dbServer = serverSettingsDao;
        this.registryConfiguration = registryConfiguration;
    }

    @Override
    public void start() {
        try {
            objectName = new ObjectName("com.galvitix.electroserver:type=ElectroServer.Administration.Security");
            mBeanServer.registerMBean(this, objectName);
        } catch (Exception e) {
            // Any registration failure, such as the name already being registered, is rethrown
            // unchecked so start cannot return as if registration succeeded.
            throw new Error(e);
        }
    }

    @Override
    public void stop() {
        try {
            // Failures are ignored so stop always returns, even when the bean was never registered
            // or is already gone.
            mBeanServer.unregisterMBean(objectName);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * The returned id is read from the entity after save, so it is whatever value save left on the
     * object.
     */
    public int createPermissionSet(String name) {
        UserPermissionSet permissionSet = new UserPermissionSet();
        permissionSet.setPermissionSetName(name);
        dbServer.getUserPermissionSetDao().save(permissionSet);
        return permissionSet.getPermissionSetId();
    }

    /**
     * A missing id is rejected first, then the default set, so the default set can never be
     * deleted through this method.
     */
    public void deletePermissionSet(int permissionSetId) {
        UserPermissionSet permissionSet = dbServer.getUserPermissionSetDao().load(permissionSetId);
        if (permissionSet == null) {
            throw new Error("Permission set does not exist.");
        }
        if (permissionSet.isDefaultPermissionSet()) {
            throw new Error("Unable to delete default permission set.");
        }
        dbServer.getUserPermissionSetDao().delete(permissionSet);
    }

    public Collection<UserPermissionSet> getPermissionSets() {
        return dbServer.getUserPermissionSetDao().loadUserPermissionSets();
    }

    /**
     * Sets one boolean flag chosen by name, e.g. (3, "JoinRooms", true) calls setJoinRooms(true)
     * on set 3 and then persists it.
     */
    public void setPermissionSetProperty(int permissionSetId, String propertyName, boolean newValue) {
        if (logger.isDebugEnabled()) {
            logger.debug("setPermissionSetProperty: " + permissionSetId + ", " + propertyName + ", " + newValue);
        }
        UserPermissionSet permissionSet = dbServer.getUserPermissionSetDao().load(permissionSetId);
        if (permissionSet == null) {
            throw new Error("Permission set does not exist.");
        }

        // the property is set through its "set<PropertyName>(boolean)" method, looked up by name
        Method setter = null;
        try {
            // getMethod finds only public setters whose single parameter is primitive boolean, as
            // UserPermissionSet declares them. The name is case-sensitive,
            // so "JoinRooms" finds setJoinRooms but "joinRooms" does not.
            setter = permissionSet.getClass().getMethod("set" + propertyName, boolean.class);
        } catch (NoSuchMethodException nsme) {
            // The stack trace goes to standard error, and the caller receives only the message
            // naming the bad property.
            nsme.printStackTrace();
            throw new Error("Property " + propertyName + " does not exist.");
        }

        try {
            // If the setter itself throws, the cause is wrapped in Error and update below is
            // skipped, so nothing is persisted.
            setter.invoke(permissionSet, newValue);
        } catch (Exception e) {
            throw new Error(e);
        }
        dbServer.getUserPermissionSetDao().update(permissionSet);
    }

    /**
     * Overwrites the name and every listed flag in one update; quickJoinGames and joinGames are
     * left unchanged and are set only through updateGamePermissionSetProperties.
     */
    public void setPermissionSetProperties(int permissionSetId,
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
                                           boolean removeOperatorsWithoutOperatorStatus) {
        UserPermissionSet permissionSet = dbServer.getUserPermissionSetDao().load(permissionSetId);
        if (permissionSet == null) {
            throw new Error("Permission set does not exist.");
        }
        permissionSet.setPermissionSetName(permissionSetName);
        permissionSet.setCreateUserVariables(createUserVariables);
        permissionSet.setUpdateUserVariables(updateUserVariables);
        permissionSet.setDeleteUserVariables(deleteUserVariables);
        permissionSet.setCreateRooms(createRooms);
        permissionSet.setJoinRooms(joinRooms);
        permissionSet.setLeaveRooms(leaveRooms);
        permissionSet.setChangeRoomDetails(changeRoomDetails);
        permissionSet.setCreateRoomVariables(createRoomVariables);
        permissionSet.setUpdateRoomVariables(updateRoomVariables);
        permissionSet.setDeleteRoomVariables(deleteRoomVariables);
        permissionSet.setAddOperators(addOperators);
        permissionSet.setRemoveOperators(removeOperators);
        permissionSet.setKickUser(kickUser);
        permissionSet.setBanUser(banUser);
        permissionSet.setInvokeRoomPlugins(invokeRoomPlugins);
        permissionSet.setInvokeServerPlugins(invokeServerPlugins);
        permissionSet.setSendPublicMessage(sendPublicMessage);
        permissionSet.setSendPrivateMessage(sendPrivateMessage);
        permissionSet.setServerKickUsers(serverKickUsers);
        permissionSet.setServerBanUsers(serverBanUsers);
        permissionSet.setKickUsersWithoutOperatorStatus(kickUsersWithoutOperatorStatus);
        permissionSet.setBanUsersWithoutOperatorStatus(banUsersWithoutOperatorStatus);
        permissionSet.setAddOperatorsWithoutOperatorStatus(addOperatorsWithoutOperatorStatus);
        permissionSet.setRemoveOperatorsWithoutOperatorStatus(removeOperatorsWithoutOperatorStatus);
        dbServer.getUserPermissionSetDao().update(permissionSet);
    }

    /**
     * Touches only the two game flags, so it can be called after setPermissionSetProperties
     * without undoing it.
     */
    public void updateGamePermissionSetProperties(int permissionSetId,
                                                  boolean quickJoinGames,
                                                  boolean joinGames) {
        UserPermissionSet permissionSet = dbServer.getUserPermissionSetDao().load(permissionSetId);
        if (permissionSet == null) {
            throw new Error("Permission set does not exist.");
        }
        permissionSet.setQuickJoinGames(quickJoinGames);
        permissionSet.setJoinGames(joinGames);
        dbServer.getUserPermissionSetDao().update(permissionSet);

    }

    public Collection<AdminUser> getAdminUsers() {
        return dbServer.getAdminUserDao().loadAdminUsers();
    }

    /**
     * Rejects a username that findAdminUser already resolves, then saves; the canManageServer
     * argument is stored through setCanManageStatServer.
     */
    public int createAdminUser(String username, String fullName, String password, boolean canManageUsers, boolean canManageExtensions, boolean canManageFilters, boolean canManagePersistentRooms, boolean canManageServer) {
        if (dbServer.getAdminUserDao().findAdminUser(username) != null) {
            throw new Error("User already exists.");
        }
        AdminUser adminUser = new AdminUser();
        adminUser.setUsername(username);
        adminUser.setFullName(fullName);
        adminUser.setPassword(password);
        adminUser.setCanManageUsers(canManageUsers);
        adminUser.setCanManageExtensions(canManageExtensions);
        adminUser.setCanManageFilters(canManageFilters);
        adminUser.setCanManagePersistentRooms(canManagePersistentRooms);
        adminUser.setCanManageStatServer(canManageServer);
        dbServer.getAdminUserDao().saveAdminUser(adminUser);

        return adminUser.getAdminUserId();
    }

    /**
     * Existence is checked first so an unknown id fails with a clear message instead of reaching
     * deleteAdminUser.
     */
    public void deleteAdminUser(int adminUserId) {
        AdminUser adminUser = dbServer.getAdminUserDao().loadAdminUser(adminUserId);
        if (adminUser == null) {
            throw new Error("Admin user not found.");
        }
        dbServer.getAdminUserDao().deleteAdminUser(adminUserId);
    }

    /**
     * Every field is overwritten, including the password, with the arguments exactly as passed.
     */
    public void updateAdminUser(int adminUserId, String username, String fullName, String password, boolean canManageUsers, boolean canManageExtensions, boolean canManageFilters, boolean canManagePersistentRooms, boolean canManageServer) {
        AdminUser adminUser = dbServer.getAdminUserDao().loadAdminUser(adminUserId);
        if (adminUser == null) {
            throw new Error("Admin user not found.");
        }
        AdminUser existingUser = dbServer.getAdminUserDao().findAdminUser(username);
        // A user may keep its own name: user 5 renaming to a name held by user 5 passes, but a
        // name held by user 7 raises Error.
        if (existingUser != null && existingUser.getAdminUserId() != adminUserId) {
            throw new Error("User already exists.");
        }
        adminUser.setUsername(username);
        adminUser.setFullName(fullName);
        adminUser.setPassword(password);
        adminUser.setCanManageUsers(canManageUsers);
        adminUser.setCanManageExtensions(canManageExtensions);
        adminUser.setCanManageFilters(canManageFilters);
        adminUser.setCanManagePersistentRooms(canManagePersistentRooms);
        adminUser.setCanManageStatServer(canManageServer);
        dbServer.getAdminUserDao().saveAdminUser(adminUser);
    }

    /**
     * Reads the value stored in the registry settings record, not the registryConfiguration
     * password that createKeystore uses.
     */
    public String getKeystorePassword() {
        return dbServer.getRegistrySettingsDao().load().getKeystorePassword();
    }

    public void setKeystorePassword(String keystorePassword) {
        RegistrySettings registrySettings = dbServer.getRegistrySettingsDao().load();
        registrySettings.setKeystorePassword(keystorePassword);
        dbServer.getRegistrySettingsDao().update(registrySettings);
    }

    /**
     * Replaces the keystore file with one holding a single key entry built from the PEM key and
     * chain, or throws OpenDataException with a short message while the cause goes only to the
     * debug log.
     */
    public void createKeystore(String pemPrivateKey,
                               String privateKeyPassword,
                               String pemCertificateChain) throws OpenDataException {
        KeyStore ks;
        // The same password both initializes the empty store and protects the written file.
        char[] keystorePassword = registryConfiguration.getKeystorePassword().toCharArray();
        // The path is relative to the process working directory; config/keystore must already
        // exist or opening the file fails and is reported as a save failure.
        String keystorePath = "config/keystore/keystore";
        String alias = "jetty";

        // Trimming happens outside the try blocks, so a null PEM argument raises
        // NullPointerException rather than OpenDataException.
        pemPrivateKey = pemPrivateKey.trim();
        pemCertificateChain = pemCertificateChain.trim();
        // A missing password becomes empty so the later trim and toCharArray calls never see null.
        if (privateKeyPassword == null) {
            privateKeyPassword = "";
        }
        privateKeyPassword = privateKeyPassword.trim();

        // create a key store and give it a password
        try {
            ks = KeyStore.getInstance("JKS", "SUN");
            // Loading from a null stream creates an empty store rather than reading an existing
            // one.
            ks.load(null, keystorePassword);
        } catch (Exception e) {
            logger.debug("Unable to create new keystore.", e);
            throw new OpenDataException("Unable to create new keystore.");
        }

        // load the private key
        PrivateKey privateKey;
        try {

            // PEM text is ASCII, so the default-charset byte conversion keeps it unchanged.
            InputStream in = new ByteArrayInputStream(pemPrivateKey.getBytes());
            PKCS8Key pkcs8PrivateKey = new PKCS8Key(in, privateKeyPassword == null ? null : privateKeyPassword.toCharArray());
            privateKey = pkcs8PrivateKey.getPrivateKey();
            in.close();
        } catch (Exception e) {
            logger.debug("Unable to open private key.", e);
            throw new OpenDataException("Unable to open private key.");
        }

        // load certificate chain
        Collection<? extends Certificate> certificateChain;
        try {
            // generateCertificates returns every certificate in the concatenated PEM text, in the
            // order they appear, which becomes the entry's chain order.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream in = new ByteArrayInputStream(pemCertificateChain.getBytes());
            certificateChain = cf.generateCertificates(in);
            in.close();
        } catch (Exception e) {
            logger.debug("Unable to open certificate chain.", e);
            throw new OpenDataException("Unable to open certificate chain.");
        }
        // store the private key, along with the JKS certificate chain
        try {
            // The key entry is protected with the private key password, which is separate from the
            // keystore password used when storing.
            ks.setKeyEntry(alias, privateKey, privateKeyPassword.toCharArray(), certificateChain.toArray(new Certificate[0]));

            // try-with-resources closes the file even when store fails; an existing keystore at
            // this path is overwritten.
            try (OutputStream out = new FileOutputStream(keystorePath)) {
                ks.store(out, keystorePassword);
            }
        } catch (Exception e) {
            logger.debug("Unable to save new keystore.", e);
            throw new OpenDataException("Unable to save new keystore.");
        }
    }
}
