/*
 * Tracks logged-in users by client id and by user name in Users, their connected state in
 * ConnectedUsers, and extra clients waiting for approval. login registers the client id first and
 * runs the login handlers, which may rename or reject the user. It then claims the user name,
 * creates the connected user and applies variables, permissions and buddy entries. clientDropped
 * removes one client. When no clients remain it tears down the connected user and, after the last
 * registry connection, the user itself. A per-name claim map lets only one thread run that
 * teardown. A thread-local keeps the departing user visible to lookups made during teardown.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.entities.managers.BuddyListManager;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.extensions.ChainAction;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.extensions.api.value.UserVariableUpdateContext;
import com.galvitix.electroserver5.servers.registry.GatewaySender;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;

import java.net.InetAddress;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages all of the users for a server.
 */
public class PeopleImpl implements People {

    private static final Logger logger = LoggerFactory.getLogger(PeopleImpl.class);
    /**
     * Set only while clientDropped tears a user down. It lets getUserById and getUserByUserName
     * still return that user on the same thread after it has left the users table.
     */
    private final ThreadLocal<User> leavingUser = new ThreadLocal<>();
    private final Users users;
    private final ConnectedUsers connectedUsers;
    /**
     * Clients awaiting approval, keyed by user plus shared secret. An entry is removed by
     * validation or by its timeout.
     */
    private final ConcurrentMap<WaitingClientKey, WaitingRegistryClient> waitingClients = new ConcurrentHashMap<>();
    /**
     * Upper-cased names of users currently being torn down. Inserting a name with putIfAbsent
     * claims the teardown for one thread.
     */
    private final ConcurrentMap<String, Boolean> droppingUsers = new ConcurrentHashMap<>();
    private final BuddyListManager buddyListManager;
    private final ExtensionManager extensionManager;
    private final RegistryConfiguration configuration;
    private final GatewaySender gateways;
    private final AtomicBoolean loginsEnabled = new AtomicBoolean(true);

    public PeopleImpl(BuddyListManager buddyListManager, ExtensionManager extensionManager, RegistryConfiguration configuration, ConnectedUsers connectedUsers, Users users, GatewaySender gateways) {
        this.configuration = configuration;
        this.buddyListManager = buddyListManager;
        this.extensionManager = extensionManager;
        this.connectedUsers = connectedUsers;
        this.gateways = gateways;
        this.users = users;
    }

    private String getDefaultPermissionsId() {
        return configuration.getUserPermissionsConfig().getDefaultPermissionSetId();
    }

    @Override
    public LoginResults login(long clientId, String userNameIn, String password, EsObjectRO esObject, Map<String, EsObject> userVariables, Protocol protocol, InetAddress remoteAddress, int hashId, String clientType, String clientVersion, boolean encryptionEnabled) {
        if (logger.isDebugEnabled()) {
            logger.debug("Starting People.login for {} / {}", clientId, userNameIn);
        }

        LoginResults results = new LoginResults();

        // Checked before anything is registered, so a login refused here leaves no state behind.
        if (!loginsEnabled.get()) {
            results.setSuccess(false);
            results.setError(ErrorType.LoginsAreDisabled);
            if (logger.isDebugEnabled()) {
                logger.debug("LoginsAreDisabled: User tried to login.  Name = " + userNameIn);
            }
            return results;
        }
        
        // The user is created with the requested name, and login handlers may replace that name
        // later.
        User user = new User(
                userNameIn,
                clientId,
                clientType,
                clientVersion);
        // add returns false when the client id is already present. From here on the user is
        // registered under its id, so every failure path below removes that entry again.
        boolean alreadyLoggedIn = !users.add(clientId, user);
        
        if (alreadyLoggedIn) {
            results.setSuccess(false);
            results.setError(ErrorType.UserAlreadyLoggedIn);
            if (logger.isDebugEnabled()) {
                logger.debug("UserAlreadyLoggedIn: found this clientId in the users map.  Name = " + userNameIn);
            }
            return results;
        }
        
        if (logger.isDebugEnabled()) {
            logger.debug("User not already logged in, attempting event handlers (if available)");
        }

        // Defaults are set before the handlers run, so the handlers can override success,
        // permission set and user name.
        results.setSuccess(true);
        results.setPermissionSetId(getDefaultPermissionsId());
        results.setUserName(userNameIn);
        extensionManager.executeLoginEventHandlers(results, password, esObject, userVariables, hashId, remoteAddress, clientType, clientVersion, encryptionEnabled);

        if (results.isSuccess()) {
            String userName = results.getUserName();

            // The id entry is removed before throwing, so the failed login does not leave the
            // client registered.
            if (userName == null || userName.length() == 0) {
                users.remove(clientId);
                throw new RuntimeException("Username has been left null or empty! No user can have a null or empty username. If you want to assign usernames dynamically at the server, use a LoginEventHandler. If you are already using one, please ensure it doesn't allow this in the future.");
            }

            // The client can be dropped while the handlers run: clientDropped finds the user by id
            // and may reach userDropped, which marks it dropped.
            if (user.isDropped()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("GenericError: Login says user isDropped.  Name = " + userNameIn);
                }
                return loginFailed(clientId, results, ErrorType.GenericError);
            }

            // The name is set before the add by name, so the name key and the user's own name
            // agree.
            user.setUserName(userName);
            // Fails when another user already holds the name. loginFailed then rolls back the id
            // entry.
            if (!users.add(userName, user)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("UserNameExists: Username exists in the users table.  Name = " + userNameIn);
                }
                return loginFailed(clientId, results, ErrorType.UserNameExists);
            }
            // The connected user is created only after both the id and the name have been claimed.
            ConnectedUser connectedUser = connectedUsers.add(user);
            results.setUser(connectedUser);
            // These helpers may prune the results' variable map, so the results reflect only the
            // variables that were accepted.
            processUserVariables(user, results.getUserVariables());
            processUserServerVariables(user, results.getUserServerVariables());
            processExtensionBoundUserServerVariables(user, results.getExtensionBoundVariables());
            user.setPermissionSetId(results.getPermissionSetId());
            user.setSuppressBuddyEvents(results.isSuppressBuddyEvents());
            // Only the first client records the remote address here.
            connectedUser.addClient(new RegistryClient(clientId, connectedUser, protocol, remoteAddress));
            connectedUser.markGatewayClientsLoggedIn();
            // Buddy entries returned by the handlers are added before buddyListManager.login is
            // told of the user.
            updateBuddyList(user, results.getBuddyListEntries());
            if (logger.isDebugEnabled()) {
                logger.debug("User Logged In {} / {}", clientId, userName);
            }
            
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("One of the LoginEventHandlers failed the login.  Name = " + userNameIn);
            }
            // A handler rejection rolls back the id entry made above.
            users.remove(clientId);
        }

        return results;
    }

    @Override
    public void userDidLogin(String userName) {
        // Unknown names are ignored, so no did-login handlers run for them.
        User user = getUserByUserName(userName);
        if (null!=user) {
            extensionManager.executeUserDidLoginEventHandlers(user);
        }
    }

    @Override
    public void setSuppressBuddyEventsForUser(String userName, boolean value) {
        User user = getUserByUserName(userName);
        if (null!=user) {
            user.setSuppressBuddyEvents(value);
        }
    }

    @Override
    public boolean isSuppressBuddyEventsForUser(String userName) {
        User user = getUserByUserName(userName);
        if (null!=user) {
            return user.isSuppressBuddyEvents();
        }
        // An unknown user reads as not suppressed.
        return false;
    }

    private void updateBuddyList(User user, Map<String, EsObject> entries) {
        if (entries != null) {
            for (Map.Entry<String, EsObject> entry : entries.entrySet()) {
                buddyListManager.addBuddy(user, entry.getKey(), entry.getValue());
            }
        }
        
        // buddyListManager.login runs even when the handlers returned no buddy entries.
        buddyListManager.login(user);
    }

    /**
     * Shared failure path: marks the results failed and frees the client id entry.
     */
    private LoginResults loginFailed(long clientId, LoginResults results, ErrorType errorType) {
        results.setSuccess(false);
        results.setError(errorType);
        users.remove(clientId);
        return results;
    }

    private void processUserVariables(User user, Map<String, EsObject> userVariables) {
        if (userVariables != null) {
            // An explicit iterator lets null or rejected variables be removed from the map during
            // the loop.
            Iterator<String> it = userVariables.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                EsObject variable = userVariables.get(key);
                if (variable != null) {
                    UserVariableUpdateContext context = new UserVariableUpdateContext(user, key, variable);
                    ChainAction action = extensionManager.executeUserVariableCreated(context);
                    // Any chain action other than Fail accepts the variable. The name and value
                    // stored are the ones left in the context after the created handlers ran.
                    if (action != ChainAction.Fail) {
                        UserVariable uv = new UserVariable(context.getVariableName(), context.getVariableValue());
                        userVariables.put(context.getVariableName(), context.getVariableValue());
                        user.addVariable(uv);
                    } else {
                        it.remove();
                    }
                } else {
                    it.remove();
                }
            }
        }
    }

    private void processUserServerVariables(User user, Map<String, EsObject> userServerVariables) {
        if (userServerVariables != null) {
            for (Map.Entry<String, EsObject> entry : userServerVariables.entrySet()) {
                user.addUserServerVariable(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The outer key is an extension name and the inner map holds that extension's variables. A
     * null inner map is skipped.
     */
    private void processExtensionBoundUserServerVariables(User user, Map<String, Map<Object, Object>> extensionSpecificVars) {
        if (extensionSpecificVars != null) {
            for (Map.Entry<String, Map<Object, Object>> extensionEntry : extensionSpecificVars.entrySet()) {
                String extensionName = extensionEntry.getKey();
                Map<Object, Object> extensionsVars = extensionEntry.getValue();
                if (extensionsVars != null) {
                    for (Map.Entry<Object, Object> varEntry : extensionsVars.entrySet()) {
                        user.addExtensionBoundUserServerVariable(extensionName, varEntry.getKey(), varEntry.getValue());
                    }

                }
            }
        }
    }

    @Override
    public boolean addWaitingClient(User user, String secret, final RegistryClient registryClient) {
        // Keys compare by user and secret, so the same user can wait with several different
        // secrets.
        final WaitingClientKey key = new WaitingClientKey(user, secret);
        WaitingRegistryClient waitingRegistryClient = new WaitingRegistryClient(registryClient);
        // putIfAbsent lets only one waiting client exist per user and secret. A duplicate returns
        // false and schedules no timeout.
        final boolean added = null == waitingClients.putIfAbsent(key, waitingRegistryClient);
        if (!added) {
            return false;
        }
        // The timeout handle is stored on the entry so validation can cancel it.
        waitingRegistryClient.future = gateways.scheduleTimeout(registryClient, new Runnable() {
            @Override
            public void run() {
                // On timeout the entry is simply discarded, and the returned client is ignored.
                getWaitingClient(key);
            }
        });
        return true;
    }

    private RegistryClient getWaitingClient(WaitingClientKey key) {
        WaitingRegistryClient waitingRegistryClient = waitingClients.remove(key);
        // The entry is removed either way. The client is returned only if its pending timeout
        // could still be cancelled.
        if (null != waitingRegistryClient && waitingRegistryClient.future.cancel(false)) {
            return waitingRegistryClient.client;
        }
        return null;
    }

    @Override
    public ValidateLoginResults validateAdditionalLogin(long userId, String secret, boolean approved) {
        ValidateLoginResults results = new ValidateLoginResults();

        // userId is a client id of an already logged-in client; an unknown id is denied.
        User user = getUserById(userId);
        if (null == user) {
            results.setSuccess(false);
            results.setError(ErrorType.AccessDenied);
            return results;
        }

        // Looking up the waiting client consumes it, so a denied or failed attempt cannot be
        // validated again.
        RegistryClient client = getWaitingClient(new WaitingClientKey(user, secret));
        if (null == client) {
            results.setSuccess(false);
            results.setError(ErrorType.AccessDenied);
            return results;
        }
        // The client is attached before the approval check, so callers receive it even on denial.
        results.setRegistryClient(client);

        if (!approved) {
            results.setSuccess(false);
            results.setError(ErrorType.AccessDenied);
            return results;
        }

        // The new client's id must not already be registered.
        if (!users.add(client.getClientId(), user)) {
            results.setSuccess(false);
            results.setError(ErrorType.UserAlreadyLoggedIn);
            return results;
        }

        ConnectedUser connectedUser = connectedUsers.add(user);

        // Unlike the first login, this client is added without a remote address.
        connectedUser.addClient(new RegistryClient(client.getClientId(), connectedUser, client.getProtocol(), null));
        results.setSuccess(true);
        connectedUser.markGatewayClientsLoggedIn();
        return results;
    }

    @Override
    public void clientDropped(long clientId, ErrorType logoutType) {
        if (logger.isInfoEnabled()) {
            logger.info("Client dropped: " + clientId);
        }
        // The logout type is recorded before removal, so teardown and logout handlers can read it.
        User user = getUserById(clientId);
        if (user != null) {
            user.setLogoutType(logoutType);
        }
        // An unknown or already removed id ends here, so repeated drops of one client do nothing.
        if (!users.remove(clientId)) {
            return;
        }

        ConnectedUser connectedUser = connectedUsers.get(user);

        // Remove the dropped client from the connected user
        List<RegistryClient> clients;

        // With no connected user, the drop is treated as if no clients remain.
        if (null != connectedUser) {
            connectedUser.removeClientByClientId(clientId);
            clients = connectedUser.getClients();            
            logger.debug("{} has {} clients", connectedUser, clients);
        } else {
            clients = Collections.emptyList();
        }

        if (clients.isEmpty()) {
            // Set before teardown so that lookups during teardown still find the user after it
            // leaves the users table.
            leavingUser.set(user);
            // The default locale is used for upper-casing, so names differing only in case share
            // one teardown claim.
            String lookupUserName = user.getUserName().toUpperCase(Locale.getDefault());
            boolean claimed = false;

            try {
                // Only the thread whose putIfAbsent inserts the name runs teardown. A concurrent
                // drop of the same name skips it.
                claimed = null == droppingUsers.putIfAbsent(lookupUserName, Boolean.TRUE);
                // userDropped runs when there was no connected user, or when connectedUserDropped
                // reports that the last registry connection is gone.
                if (claimed
                        && (null == connectedUser
                        || connectedUserDropped(connectedUser))) {
                    userDropped(user);
                }
            } finally {
                // The finally clears the thread-local and releases the claim even if teardown
                // throws.
                leavingUser.set(null);
                if (claimed) {
                    droppingUsers.remove(lookupUserName);
                }
            }
        } else {
            // Any remaining non-RTMP client ends the method. For example, clients [RTMP, RTMP]
            // lead to a kick, while [RTMP, other] return without one.
            for (RegistryClient client : clients) {
                if (client.getProtocol() != Protocol.RTMP) {
                    return;
                }
            }

            if (null != connectedUser) {
                connectedUser.kick(ErrorType.OnlyRtmpConnectionRemains);
            }
        }
    }

    private boolean connectedUserDropped(ConnectedUser connectedUser) {
        assert connectedUser != null;
        assert connectedUser.getClients().isEmpty();

        logger.info("User dropped registry connection {}", connectedUser);

        User user = connectedUser.getUser();

        try {
            // The result decides in clientDropped whether the whole user is torn down afterwards.
            boolean last = user.removeRegistryConnection();

            connectedUser.setDropped();
            connectedUser.cancelIdleMonitor();

            // Leave all the rooms
            for (Room room : connectedUser.getJoinedRooms()) {
                room.leave(connectedUser, 0);
            }

            return last;
        } finally {
            // In a finally, so the connected user is removed even if leaving a room throws.
            connectedUsers.remove(user);
            if (logger.isDebugEnabled()) {
                logger.debug("Removed {} from the connectedUsers list", user.getUserName());
            }
        }
    }

    private void userDropped(User user) {
        assert user != null;
        assert user.getRegistryConnections() == 0;

        logger.info("User dropped {}", user);

        try {
            // Marked first. A login still running its handlers checks isDropped and fails.
            user.setDropped();

            // Remove user from peer list
            users.remove(user.getUserName());
            if (logger.isDebugEnabled()) {
                logger.debug("Removed {} from the users list", user.getUserName());
            }

            // BuddyListManager functionality
            buddyListManager.logout(user);

            // Log the user out
            extensionManager.executeLogoutEventHandlers(user);
        } finally {
            // The removal is repeated in the finally, so the name is freed even if the buddy or
            // logout handlers throw.
            users.remove(user.getUserName());
        }
    }

    @Override
    public void removeGhostUser(String userName) {
        // Kicks the connected user, then runs the normal drop for each of its clients. The name
        // entry is removed afterwards in case it is still present.
        ConnectedUser user = getConnectedUser(userName);
        if (null!=user) {
            user.kick(ErrorType.UserKickedFromServer, new EsObject());
            for (RegistryClient client : user.getClients()) {
                clientDropped(client.getClientId(), ErrorType.UserKickedFromServer);
            }
        }
        
        // This also clears a name entry that has no connected user.
        User user2 = getUserByUserName(userName);
        if (user2!=null) {
            users.remove(userName);
        }
        
    }

    @Override
    public User getUserById(long userId) {
        // The departing user takes precedence only on the thread that is tearing it down.
        User leaving = leavingUser.get();
        if (null != leaving && userId == leaving.getUserId()) {
            return leaving;
        }
        return users.get(userId);
    }

    @Override
    public int getUserCount() {
        return users.size();
    }

    @Override
    public User getUserByUserName(String userName) {
        User leaving = leavingUser.get();
        if (null != leaving && userName.equals(leaving.getUserName())) {
            return leaving;
        }
        return users.get(userName);
    }

    @Override
    public Collection<ConnectedUser> getAllConnectedUsers() {
        return connectedUsers.getAll();
    }

    @Override
    public ConnectedUser getConnectedUser(String name) {
        User user = getUserByUserName(name);
        return null == user ? null : connectedUsers.get(user);
    }

    @Override
    public ConnectedUser getConnectedUserById(long clientId) {
        User user = getUserById(clientId);
        return null == user ? null : connectedUsers.get(user);
    }

    private static class WaitingRegistryClient {

        final RegistryClient client;
        /**
         * Assigned after the entry is inserted into waitingClients.
         */
        Future future;

        WaitingRegistryClient(RegistryClient client) {
            this.client = client;
        }
    }

    private static class WaitingClientKey {

        final User user;
        final String secret;

        private WaitingClientKey(User user, String secret) {
            this.user = user;
            this.secret = secret;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            WaitingClientKey that = (WaitingClientKey) o;

            // Equality depends on User.equals, and hashCode on User.hashCode below.
            return secret.equals(that.secret) && user.equals(that.user);
        }

        @Override
        public int hashCode() {
            // The usual 31-based combination of the two field hashes.
            int result = user.hashCode();
            result = 31 * result + secret.hashCode();
            return result;
        }
    }

    @Override
    public long getIdleMillisecondsForUser(String userName) {
        ConnectedUser user = getConnectedUser(userName);
        return user.getIdleMilliseconds();
    }

    @Override
    public int getUserIdleDisconnectTimeSeconds() {
        // A value in seconds taken from the registry configuration.
        return configuration.getUserIdleDisconnectTime();
    }

    @Override
    public void disableAllLogins() {
        // Only new logins are refused; users already logged in are left as they are.
        loginsEnabled.set(false);
    }

    @Override
    public void enableLogins() {
        loginsEnabled.set(true);
    }

    @Override
    public boolean areLoginsEnabled() {
        return loginsEnabled.get();
    }
}
