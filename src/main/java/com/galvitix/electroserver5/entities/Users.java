/*
 * Registry of users with two separate concurrent indexes, one by numeric id and one by name
 * compared without case. Each add, remove and get overload touches only one map, so adding a user
 * by id does not add it by name and the caller keeps the two in step. size and getCount report
 * only the name index.
 */
package com.galvitix.electroserver5.entities;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Users {

    private static final Logger logger = LoggerFactory.getLogger(Users.class);
    private final ConcurrentMap<Long, User> users = new ConcurrentHashMap<Long, User>();
    private final ConcurrentMap<String, User> nameToUserMap = new ConcurrentHashMap<String, User>();
    /**
     * Changed only by the name overloads: up on a successful name add, down when a name removal
     * finds an entry; adds and removes by id leave it alone.
     */
    private final AtomicInteger currentUserCount = new AtomicInteger();

    public Users() {
        // At construction this logs a count of 0 and both maps empty.
        logger.debug("{} users\n{}\n{}", new Object[]{currentUserCount.get(), users, nameToUserMap});
    }

    public boolean add(long id, User user) {
        // A second add with the same id keeps the first user and returns false.
        return null == users.putIfAbsent(id, user);
    }

    public boolean add(String name, User user) {
        // A name already present in any case, such as "ALICE" after "alice", keeps the first user,
        // returns false and leaves the count unchanged.
        if (null == nameToUserMap.putIfAbsent(canonicalize(name), user)) {
            currentUserCount.incrementAndGet();
            return true;
        } else {
            return false;
        }
    }

    public boolean remove(long id) {
        return null != users.remove(id);
    }

    public void remove(String name) {
        User removed = nameToUserMap.remove(canonicalize(name));

        if (null != removed) {
            currentUserCount.decrementAndGet();
        }
    }

    public User get(long id) {
        return users.get(id);
    }

    public User get(String name) {
        return nameToUserMap.get(canonicalize(name));
    }

    private static String canonicalize(String name) {
        // Upper-cases with the JVM's default locale, so "alice" and "Alice" share one key, and the
        // key can differ between machines with different default locales; a null name throws
        // NullPointerException here.
        return name.toUpperCase(Locale.getDefault());
    }

    public int size() {
        return currentUserCount.get();
    }


    public int getCount() {
        return size();
    }
}
