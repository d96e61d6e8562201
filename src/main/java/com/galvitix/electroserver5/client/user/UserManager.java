package com.galvitix.electroserver5.client.user;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores the known users on the server.
 *
 */
public class UserManager {
    private User me;
    private Map<String, User> usersByName = new ConcurrentHashMap<String, User>();

    /**
     * Determines whether a user by the given name exists.
     * @param userName The name of the user to check for the existence of.
     * @return Returns true if the user exists and false otherwise.
     */
    public boolean doesUserExist(String userName) {
        return usersByName.containsKey(userName);
    }

    /**
     * Adds a user to the buddy list.
     * @param u The user to add to the buddy list.
     */
    public User addBuddy(User u) {
        u.setIsBuddy(true);
        User user = addUser(u);
        user.setBuddyVariable(u.getBuddyVariable());
        user.setIsBuddy(true);

        return user;
    }

    /**
     * Removes a user from the buddy list.
     * @param u The user to remove from the buddy list.
     */
    public void removeBuddy(User u) {
        u.setIsBuddy(false);
        removeUser(u.getUserName());
    }

    /**
     * Adds a user to the list of all known users on the server.
     * @param u The user to add to the list of known users.
     */
    public User addUser(User u) {
        if(u.getIsMe()) {
            me = u;
        }

        String userName = u.getUserName();

        // Doesn't already exist
        if (doesUserExist(userName) == false) {
            usersByName.put(userName, u);
        } else {
            // It does exist, so return the existing object
            u = userByName(userName);
        }

        u.incrementReferences();

        return u;
    }

    /**
     * Removes a user from the list of all known users on the server.
     * @param userName The name of the user to remove from the list of all known users.
     */
    public void removeUser(String userName) {
        if (doesUserExist(userName)) {
            User u = userByName(userName);

            int references = u.decrementReferences();
            if(references <= 0) {

                // Only remove the reference if neither of these are true
                if(u.getIsMe() == false && u.getIsBuddy() == false) {
                    reallyRemoveUser(u);

                }
            }
        }
    }

    private void reallyRemoveUser(User u) {
        usersByName.remove(u.getUserName());
    }

    /**
     * Returns a user by the given user name.
     * @param userName The user name.
     * @return Returns the user with the given user name.
     */
    public User userByName(String userName) {
        return usersByName.get(userName);
    }

    /**
     * Returns the user that represents the local player.
     * @return The user that represents the local player.
     */
    public User getMe() {
        return me;
    }


    /**
     * Sets the user that represents the local player.
     * @param value The user that represents the local player.
     */
    public void setMe(User value) {
        me = value;
    }

    /**
     * Returns a collection of all the users on the server.
     * @return A collection of all the users on the server, or null if there are none.
     */
    public Collection<User> getUsers() {
        Collection<User> list = usersByName.values();
        if(list == null || list.isEmpty()) {
            return null;
        }
        return usersByName.values();
    }

    /**
     * Returns a collection of all the buddies on the server.
     * @return A collection of all the buddies on the server, or null if there are none.
     */
    public Collection<User> getBuddies() {
        Collection<User> allUsers = usersByName.values();
        if(allUsers == null || allUsers.isEmpty()) {
            return null;
        }

        Collection<User> list = new ArrayList<User>();
        for(User user : allUsers) {
            if(user.getIsBuddy()) {
                list.add(user);
            }
        }

        if(list == null || list.isEmpty()) {
            return null;
        }

        return list;
    }
}
