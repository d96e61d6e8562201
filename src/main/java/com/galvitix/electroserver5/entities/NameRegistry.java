/*
 * Keeps a set of reserved names behind one lock, so checking and reserving a name is a single
 * atomic step. checkOutName returns false when the name is already held and otherwise reserves it.
 * checkInName releases the name; releasing a name that was never reserved has no effect.
 */
package com.galvitix.electroserver5.entities;

import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NameRegistry {

    private final Lock nameLock = new ReentrantLock();
    private final Collection<String> reservedNames = new HashSet<>();

    public boolean checkOutName(String name) {
        nameLock.lock();
        try {
            if (reservedNames.contains(name)) {
                return false;
            }
            reservedNames.add(name);
            return true;
        } finally {
            nameLock.unlock();
        }
    }

    public void checkInName(String name) {
        nameLock.lock();
        try {
            reservedNames.remove(name);
        } finally {
            nameLock.unlock();
        }
    }
}
