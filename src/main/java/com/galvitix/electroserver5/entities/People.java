package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

import java.net.InetAddress;
import java.util.Collection;
import java.util.Map;

/**
 * Represents users in ElectroServer.
 * <p>
 * Thread Safety: All implementations of users must be thread safe.
 */
public interface People {

    /**
     * Creates a new user.
     * @param userId The id to use for the user. (inherited from the channel)
     * @param userNameIn username to assign if the loginEventHandlers don't change it
     * @param password it to attempt to login with
     * @param parameters The parameters passed in from the client.
     * @param userVariables The initial user variables.
     * @return The result of the login.
     */
    public LoginResults login(long userId, String userNameIn, String password, EsObjectRO parameters, Map<String, EsObject> userVariables, Protocol protocol, InetAddress remoteAdddress, int hashId, String clientType, String clientVersion, boolean encryptionEnabled);

    /**
     * Adds client info to the waiting list when a new client that requires additional approval is connected.
     * @param user the user that this waiting client is for
     * @param secret the shared secret to use for multi-client authentication
     * @param client the registry client details
     * @return true if this client was successfully added to the waiting list, false if a duplicate client was passed in
     */
    boolean addWaitingClient(User user, String secret, RegistryClient client);

    /**
     * Attempts to validate another login attempt if there was a waiting client matching the user and secret passed in.
     * @param userId the unique id of the user
     * @param secret the secret shared with the other client
     * @param approved true if the log in should succeed, false otherwise
     * @return the newly connected client details
     */
    ValidateLoginResults validateAdditionalLogin(long userId, String secret, boolean approved);

    /**
     * Called when a client has been dropped for a user.
     *
     * @param clientId Client connection id that has dropped
     * @param logoutType the ErrorType to assign to the user - should indicate the cause of this logout if known (null if the user logged off normally)
     */
    void clientDropped(long clientId, ErrorType logoutType);

    /**
     * Gets the User associated with a client connection id.
     *
     * @param clientId Client connection id to look up
     * @return User associated with the connection id
     */
    User getUserById(long clientId);

    /**
     * Gets the number of users logged in on this server.
     * @return Number of users logged in on this server.
     */
    int getUserCount();

    /**
     * Find a User by his username.
     *
     * @param userName User name to look for.
     * @return User with the provided user name if available, null otherwise
     */
    User getUserByUserName(String userName);

    /**
     * Gets a collection of connected (logged-in) users.
     *
     * @return a collection of connected users
     */
    Collection<ConnectedUser> getAllConnectedUsers();

    /**
     * Gets a connected user by their username.
     *
     * @param username the username to search for
     * @return the connected user if found otherwise null if the user is not found
     */
    ConnectedUser getConnectedUser(String username);

    /**
     * Gets a connected user by their connection id.
     *
     * @param clientId the client connection id to search for
     * @return the connected user if found otherwise null if the user is not found
     */
    ConnectedUser getConnectedUserById(long clientId);
    
    /**
     * Kicks the connected user with this name, drops each of its clients and then removes the name
     * from the users table, even when no connected user exists.
     */
    public void removeGhostUser(String userName);
    
    /**
     * Runs the user-did-login handlers for this name; an unknown name is ignored.
     */
    public void userDidLogin(String userName);
    
    /**
     * Unknown names are ignored.
     */
    public void setSuppressBuddyEventsForUser(String userName, boolean value);
    
    /**
     * Returns false for unknown names.
     */
    boolean isSuppressBuddyEventsForUser(String userName);

    /**
     * Gets the current number of milliseconds that a user has been idle.
     * @param userName The username to check.
     * @return The number of milliseconds this user has been idle.
     */
    long getIdleMillisecondsForUser(String userName);

    /**
     * Retrieves the time (in seconds) that a user can be idle before
     * being disconnected from ES.
     */
    int getUserIdleDisconnectTimeSeconds();
    
    /**
     * While logins are disabled, every new login fails with LoginsAreDisabled; users already
     * logged in stay logged in.
     */
    void disableAllLogins();
    
    /**
     * Lets login attempts proceed again after disableAllLogins.
     */
    void enableLogins();
    
    /**
     * True from construction until disableAllLogins is called.
     */
    boolean areLoginsEnabled();
}
