/*
 * Keeps each user's buddy list and a reverse index of who lists each name, and turns list changes,
 * logins and logouts into buddy status events for the DeliveryManager. addBuddy and removeBuddy
 * first run the extension hooks, then update both maps under the write lock; login only reads the
 * reverse index, and logout prunes both. Events are built while the lock is held, because building
 * a LoggedIn event reads the stored entry, and are delivered after the lock is released. Users
 * flagged to suppress buddy events receive none of them.
 */
package com.galvitix.electroserver5.entities.managers;

import com.galvitix.electroserver5.entities.BuddyListEntry;
import com.galvitix.electroserver5.entities.MultiUserDelivery;
import com.galvitix.electroserver5.entities.SingleUserDelivery;
import com.galvitix.electroserver5.entities.User;
import com.galvitix.electroserver5.entities.Users;
import com.galvitix.electroserver5.extensions.ChainAction;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.client.event.ClientBuddyStatusUpdateEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BuddyListManager {

    private static final Logger logger =
            LoggerFactory.getLogger(BuddyListManager.class);

    /**
     * Guards both maps together; login, getBuddy and getBuddies share the read lock, while every
     * change takes the write lock.
     */
    private final ReentrantReadWriteLock lock =
            new ReentrantReadWriteLock();

    /**
     * Forward index from a user to the names on that user's list, keyed by name, so adding the
     * same name twice replaces the earlier entry and its EsObject.
     */
    private final Map<User, Map<String, BuddyListEntry>> buddiesForUser;

    /**
     * Reverse index from a buddy name to the users whose lists contain it, used to find whom to
     * tell when that name logs in or out.
     */
    private final Map<String, Collection<User>> usersWithBuddy;

    private final Users users;

    private final DeliveryManager deliveryManager;

    private final ExtensionManager extensionManager;

    public BuddyListManager(Users users,
            DeliveryManager deliveryManager, ExtensionManager extensionManager) {
        this.users = users;
        this.deliveryManager = deliveryManager;
        buddiesForUser =
                new HashMap<User, Map<String, BuddyListEntry>>();
        usersWithBuddy =
                new HashMap<String, Collection<User>>();
        this.extensionManager = extensionManager;
    }

    public boolean addBuddy(User user, String buddyName, EsObject esObject) {
        return addBuddy(user,buddyName,esObject,false);
    }

    /**
     * Returns false only when an extension answers ChainAction.Fail, before anything is stored;
     * otherwise the entry is stored and true is returned. With skipInitialLoggedOffEvents set, an
     * offline buddy produces no initial LoggedOut event.
     */
    public boolean addBuddy(User user, String buddyName, EsObject esObject, boolean skipInitialLoggedOffEvents) {
        ChainAction action = extensionManager.executeUserAddBuddy(user, buddyName, esObject);
        if(action == ChainAction.Fail){
            return false;
        }
        // Checked after the hook has run, so a null user reaches extensions but never the maps.
        if (null == user) {
            throw new NullPointerException("user");
        }

        logger.info("Adding buddy '{}' for user '{}'", buddyName, user);

        Collection<SingleUserDelivery> loggedOnDeliveries;
        lock.writeLock().lock();
        try {

            Map<String, BuddyListEntry> forwardList =
                    buddiesForUser.get(user);
            if (forwardList == null) {
                forwardList = new HashMap<String, BuddyListEntry>();
                buddiesForUser.put(user, forwardList);
            }
            forwardList.put(buddyName, new BuddyListEntry(buddyName, esObject));

            Collection<User> reverseList =
                    usersWithBuddy.get(buddyName);
            if (reverseList == null) {
                reverseList = new HashSet<User>();
                usersWithBuddy.put(buddyName, reverseList);
            }
            reverseList.add(user);
            // Built inside the lock because it reads the entry just stored; it is sent only if the
            // buddy turns out to be online.
            loggedOnDeliveries = createLoggedOnEvent(user, null, buddyName);
        } finally {
            lock.writeLock().unlock();
        }
        User buddy = users.get(buddyName);

        boolean suppressBuddyEvents = user.isSuppressBuddyEvents();
        if (!suppressBuddyEvents) {
            if (buddy != null) {
                logger.info("Buddy is already online - notifying user");
                deliver(loggedOnDeliveries);
            } else if(!skipInitialLoggedOffEvents){
                logger.info("Buddy is not currently online");
                deliver(Collections.singletonList(createLoggedOffEvent(user,
                        null, buddyName, esObject)));
            }
        }

        return true;
    }

    public boolean removeBuddy(User user, String buddyName) {
        // The hook's result is not consulted, so extensions cannot stop a removal, and the method
        // returns true even when the name was not listed.
        extensionManager.executeUserRemoveBuddy(user, buddyName);
        lock.writeLock().lock();
        try {

            Map<String, BuddyListEntry> forwardList =
                    buddiesForUser.get(user);
            if (forwardList != null) {
                forwardList.remove(buddyName);
            }

            Collection<User> reverseList =
                    usersWithBuddy.get(buddyName);
            if (reverseList != null) {
                reverseList.remove(user);
            }
        } finally {
            lock.writeLock().unlock();
        }
        // Both branches build the same LoggedOut event, because the buddy argument is never read
        // when the event is built, and no EsObject is attached.
        User buddy = users.get(buddyName);

        boolean suppressBuddyEvents = user.isSuppressBuddyEvents();
        if (!suppressBuddyEvents) {

            SingleUserDelivery delivery;
            if (buddy != null) {
                delivery = createLoggedOffEvent(user, buddy, buddyName, null);
            } else {
                delivery = createLoggedOffEvent(user, null, buddyName, null);
            }
            deliveryManager.deliver(delivery);
        }

        return true;
    }

    /**
     * Sends LoggedIn about this user to every user who lists this name, each carrying the EsObject
     * from that user's own entry; it only reads the maps, so the read lock suffices.
     */
    public void login(User user) {
        Collection<SingleUserDelivery> deliveries = null;

        lock.readLock().lock();
        try {
            Collection<User> reverseList =
                    usersWithBuddy.get(user.getUserName());
            if (reverseList != null) {
                deliveries = createLoggedOnEvent(reverseList, user, user.getUserName());
            }
        } finally {
            lock.readLock().unlock();
        }

        // Still null when no one lists the name; deliver ignores null.
        deliver(deliveries);
    }

    /**
     * Drops the user's own list and its places in the reverse index, then tells the users who list
     * this name that it logged out.
     */
    public void logout(User user) {
        MultiUserDelivery delivery = null;
        lock.writeLock().lock();
        try {
            Map<String, BuddyListEntry> forwardList =
                    buddiesForUser.remove(user);

            if (forwardList != null) {
                for (String buddyName : forwardList.keySet()) {
                    Collection<User> reverseList =
                            usersWithBuddy.get(buddyName);
                    if (reverseList != null) {
                        reverseList.remove(user);
                        if (reverseList.isEmpty()) {
                            // Emptied reverse sets are removed, so usersWithBuddy holds only names
                            // that someone still lists.
                            usersWithBuddy.remove(buddyName);
                        }
                    }
                }
            }
            // The reverse entry for the user's own name is kept, so these watchers still receive
            // LoggedIn when the user logs in again.
            Collection<User> reverseList =
                    usersWithBuddy.get(user.getUserName());
            if (reverseList != null) {
                Collection<User> notifyList =
                        new ArrayList<User>();
                for (User buddy : reverseList) {
                    if (!buddy.isSuppressBuddyEvents()) {
                        notifyList.add(buddy);
                    }
                }
                if (!notifyList.isEmpty()) {
                    // One MultiUserDelivery carries a single LoggedOut event, without EsObject, to
                    // all watchers that do not suppress buddy events.
                    delivery = new MultiUserDelivery(notifyList, createLoggedOffEvent(user, user.getUserName(), null));
                }
            }

        } finally {
            lock.writeLock().unlock();
        }

        // Stays null when nobody is to be told; DeliveryManagerImpl ignores a null delivery.
        deliveryManager.deliver(delivery);
    }

    private void deliver(Collection<SingleUserDelivery> deliveries) {
        if (null != deliveries) {
            for (SingleUserDelivery delivery : deliveries) {
                deliveryManager.deliver(delivery);
            }
        }
    }

    private Collection<SingleUserDelivery> createLoggedOnEvent(User user, User buddy, String buddyName) {
        return createLoggedOnEvent(Collections.singletonList(user), buddy, buddyName);
    }

    /**
     * Callers must hold the lock, and every non-suppressed user must have an entry for buddyName,
     * because its EsObject is read straight from the forward index. In addBuddy the entry was just
     * stored, and in login the reverse index only names users whose lists hold it.
     */
    private Collection<SingleUserDelivery> createLoggedOnEvent(Collection<User> users, User buddy, String buddyName) {
        Collection<SingleUserDelivery> deliveries = new ArrayList<SingleUserDelivery>(users.size());
        for (User user : users) {
            if (user.isSuppressBuddyEvents()) {
                continue;
            }
            ClientBuddyStatusUpdateEvent event = createLoggedOnEvent(buddy, buddyName);

            EsObject esObject =buddiesForUser.get(user).get(buddyName).getEsObject();
            event.setEsObject(esObject);


            deliveries.add(new SingleUserDelivery(user, event));
        }

        return deliveries;
    }

    private SingleUserDelivery createLoggedOffEvent(User user, User buddy, String buddyName, EsObject buddyVariable) {
        return new SingleUserDelivery(user, createLoggedOffEvent(buddy, buddyName, buddyVariable));
    }

    private ClientBuddyStatusUpdateEvent createLoggedOnEvent(User buddy, String buddyName) {
        return createBaseEvent(buddy, buddyName, ClientBuddyStatusUpdateEvent.BuddyStatusUpdateAction.LoggedIn);
    }

    /**
     * The EsObject is attached only when buddyVariable is non-null, as in addBuddy; removeBuddy
     * and logout pass null.
     */
    private ClientBuddyStatusUpdateEvent createLoggedOffEvent(User buddy, String buddyName, EsObject buddyVariable) {
        ClientBuddyStatusUpdateEvent event =
                createBaseEvent(buddy, buddyName, ClientBuddyStatusUpdateEvent.BuddyStatusUpdateAction.LoggedOut);
        if (buddyVariable != null) {
            event.setEsObject(buddyVariable);
        }
        return event;
    }

    /**
     * The buddy argument is not read; the event carries only the name and the action.
     */
    private ClientBuddyStatusUpdateEvent createBaseEvent(User buddy, String buddyName, ClientBuddyStatusUpdateEvent.BuddyStatusUpdateAction action) {
        ClientBuddyStatusUpdateEvent event =
                new ClientBuddyStatusUpdateEvent();
        event.setUserName(buddyName);
        event.setAction(action);
        return event;
    }

    /**
     * Returns null when the user has no list or the name is not on it.
     */
    public BuddyListEntry getBuddy(User user, String buddyName) {

        lock.readLock().lock();
        try {
            Map<String, BuddyListEntry> forwardList =
                    buddiesForUser.get(user);

            if (forwardList == null) {
                return null;
            }

            BuddyListEntry ble = forwardList.get(buddyName);

            if (ble == null) {
                return null;
            }
            return ble;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Returns a new list of the names on the user's list, empty for a user with none; the order
     * follows HashMap iteration and is not fixed.
     */
    public List<String> getBuddies(User user) {

        List<String> list = new ArrayList<String>();

        lock.readLock().lock();
        try {
            Map<String, BuddyListEntry> forwardList =
                    buddiesForUser.get(user);

            if (forwardList != null) {

                for (BuddyListEntry ble : forwardList.values()) {
                    list.add(ble.getUserName());
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return list;
    }
}
