/*
 * Holds one logged-in user's state: a fixed numeric id, a changeable name, a client type parsed
 * from a string, a count of registry connections, three concurrent maps of variables, and drop and
 * logout details. The variable maps are ConcurrentHashMaps, so they are read and changed without
 * locking the User, while the name, permission set, dropped flag and registry counter are changed
 * in synchronized methods. Two Users are equal when both id and name match.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.extensions.api.value.ReadOnlyUserServerVariable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

public class User {

    public enum ClientType {
        Unknown,
        ActionScript2,
        ActionScript3,
        AdobeAIR,
        CocoaTouch,
        CPlusPlus,
        CSharp,
        CSharpUnity,
        Java,
        JavaScript
    }

    private final long userId;
    private final AtomicInteger registryConnections = new AtomicInteger();
    /**
     * The outer key is an extension name and each value is that extension's own map of keys to
     * values, created on the first add for that extension.
     */
    private final ConcurrentMap<String, ConcurrentMap<Object, Object>> extensionBoundUserServerVariables= new ConcurrentHashMap<String, ConcurrentMap<Object, Object>>();
    private final ConcurrentMap<String, EsObject> userServerVariables = new ConcurrentHashMap<String, EsObject>();
    private final ConcurrentMap<String, UserVariable> userVariables = new ConcurrentHashMap<String, UserVariable>();
    private String userName;
    private String permissionSetId;
    private int clientUdpPort;
    /**
     * UserAlreadyLoggedIn is the starting value, and setLogoutType treats it as not yet set.
     */
    private ErrorType logoutType = ErrorType.UserAlreadyLoggedIn;
    private EsObjectRO logoutReason;
    private ClientType clientType;
    private String clientVersion;

    public User(String userName, long userId, String clientType, String clientVersion) {
        this.userId = userId;
        setUserName(userName);
        this.clientVersion = clientVersion;
        try {
            // valueOf needs the exact constant name, so "java" or an unknown string becomes
            // Unknown; a null string makes valueOf throw NullPointerException, which the catch
            // also turns into Unknown.
            this.clientType = ClientType.valueOf(clientType);
        } catch (Exception e) {
            this.clientType = ClientType.Unknown;
        }
    }

    public String getUserName() {
        return userName;
    }

    public long getUserId() {
        return userId;
    }

    public int clientUdpPort() {
        return clientUdpPort;
    }

    public void setClientUdpPort(int clientUdpPort) {
        this.clientUdpPort = clientUdpPort;
    }

    public ClientType getClientType() {
        return clientType;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        // Both equals and hashCode call methods on userName, so it has to be non-null whenever a
        // User is compared or hashed.
        return (userId == user.userId) && userName.equals(user.userName);
    }

    @Override
    public int hashCode() {
        // The 64-bit id is folded into an int by XOR of its high and low halves, then mixed with
        // the name hash; for userId 5 this gives 29 * 5 + userName.hashCode(). Because setUserName
        // changes the hash, a User kept in a hash-based collection must not be renamed while
        // stored there.
        int h = (int) (userId ^ (userId >>> 32));
        h = 29 * h + userName.hashCode();
        return h;
    }

    public synchronized void setDropped() {
        dropped = true;
    }

    /**
     * dropped is volatile, so this read sees a value set by setDropped on another thread without
     * taking the lock.
     */
    public boolean isDropped() {
        return dropped;
    }

    public String getPermissionSetId() {
        return permissionSetId;
    }

    public synchronized void setPermissionSetId(String permissionSetId) {
        this.permissionSetId = permissionSetId;
    }

    public synchronized void setUserName(String userName) {
        this.userName = userName;
    }

    public synchronized boolean removeRegistryConnection() {
        // True only when the count lands exactly on zero: after two adds, the first remove returns
        // false and the second true; one more remove takes it to -1 and returns false.
        return 0 == registryConnections.decrementAndGet();
    }

    public synchronized void addRegistryConnection() {
        registryConnections.incrementAndGet();
    }

    public synchronized int getRegistryConnections() {
        return registryConnections.get();
    }

    public Collection<UserVariable> getUserVariables() {
        return userVariables.values();
    }

    public Collection<ReadOnlyUserServerVariable> getUserServerVariables() {
        // Builds a new list on each call, wrapping each name and value in a UserServerVariable, so
        // later map changes do not alter a list already returned.
        final Collection<ReadOnlyUserServerVariable> list = new ArrayList<ReadOnlyUserServerVariable>();
        for (final String key : userServerVariables.keySet()) {
            final EsObject obj = userServerVariables.get(key);
            // An entry removed after the key was read from keySet gives null from get and is
            // skipped.
            if (obj != null) {
                final UserServerVariable uv = new UserServerVariable(key, obj);
                list.add(uv);
            }
        }


        return list;
    }

    public boolean addVariable(UserVariable variable) {
        // putIfAbsent keeps an existing variable of the same name untouched and returns it, so the
        // result is true only when the name was new.
        final UserVariable currentValue = userVariables.putIfAbsent(variable.getName(), variable);
        return currentValue == null;
    }

    public boolean removeVariable(String variableName) {
        return userVariables.remove(variableName) != null;
    }

    public boolean updateVariable(UserVariable variable) {
        // replace only changes a name that is already present; an unknown name is not added and
        // false is returned.
        if (userVariables.replace(variable.getName(), variable) != null) {
            return true;
        } else {
            return false;
        }
    }

    public UserVariable getVariable(String name) {
        return userVariables.get(name);
    }

    public Object getExtensionBoundUserServerVariable(final String extension, final Object key) {
        Object results = null;
        final ConcurrentMap<Object, Object> extensionVariables = extensionBoundUserServerVariables.get(extension);
        if (extensionVariables != null) {
            results = extensionVariables.get(key);
        }
        return results;
    }

    public void addExtensionBoundUserServerVariable(final String extension, final Object key, final Object value) {
        final ConcurrentHashMap<Object, Object> newExtensionVariablesMap = new ConcurrentHashMap<Object, Object>();
        // If two threads add to a new extension at once, only one fresh map wins putIfAbsent; the
        // other thread gets that winner back and writes into it, so neither value is lost.
        Map<Object, Object> extensionVariables = extensionBoundUserServerVariables.putIfAbsent(extension, newExtensionVariablesMap);
        if (extensionVariables == null) {
            extensionVariables = newExtensionVariablesMap;
        }
        extensionVariables.put(key, value);
    }

    public void deleteExtensionBoundUserServerVariable(final String extension, final Object key) {
        final ConcurrentMap<Object, Object> extensionVariables = extensionBoundUserServerVariables.get(extension);
        if (extensionVariables != null) {
            // The extension's inner map stays in place even when its last key is removed.
            extensionVariables.remove(key);
        }
    }

    public EsObject getUserServerVariable(String variableName) {
        return userServerVariables.get(variableName);
    }

    public void addUserServerVariable(String variableName, EsObject variableValue) {
        // put overwrites any existing value of the same name, unlike addVariable.
        userServerVariables.put(variableName, variableValue);
    }

    public void deleteUserServerVariable(String variableName) {
        userServerVariables.remove(variableName);
    }

    @Override
    public String toString() {
        return userName + " (" + userId + ")";
    }

    private volatile boolean dropped = false;

    private volatile boolean suppressBuddyEvents = false;

    public boolean isSuppressBuddyEvents() {
        return suppressBuddyEvents;
    }

    public void setSuppressBuddyEvents(boolean suppressBuddyEvents) {
        this.suppressBuddyEvents = suppressBuddyEvents;
    }

    public ErrorType getLogoutType() {
        return logoutType;
    }

    public void setLogoutType(ErrorType logoutType) {
        // The first call that moves logoutType away from UserAlreadyLoggedIn decides it; for
        // example, two later calls with different types leave the first one in place. Passing
        // UserAlreadyLoggedIn itself leaves the field open to the next call.
        if(this.logoutType == ErrorType.UserAlreadyLoggedIn) {
            this.logoutType = logoutType;
        }
    }

    public EsObjectRO getLogoutReason() {
        return logoutReason;
    }

    public void setLogoutReason(EsObjectRO logoutReason) {
        this.logoutReason = logoutReason;
    }
}
