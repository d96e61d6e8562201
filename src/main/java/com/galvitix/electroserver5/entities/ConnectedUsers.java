/*
 * Tracks one ConnectedUser per User in a concurrent map, with lookup, removal, a read-only live
 * view and a count, and add is the only method that creates entries.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.servers.registry.GatewaySender;
import com.galvitix.electroserver5.servers.registry.IdleMonitorFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ConnectedUsers {

	private final ConcurrentMap<User, ConnectedUser> connectedUsers = new ConcurrentHashMap<User, ConnectedUser>();

	private final GatewaySender gateways;
	private final IdleMonitorFactory idleMonitorFactory;

	public ConnectedUsers(final GatewaySender gateways, final IdleMonitorFactory idleMonitorFactory) {
		this.gateways = gateways;
		this.idleMonitorFactory = idleMonitorFactory;
	}

	public Collection<ConnectedUser> getAll() {
		// The view reflects later adds and removals, and iterating it does not fail on concurrent
		// change.
		return Collections.unmodifiableCollection(connectedUsers.values());
	}

	public ConnectedUser get(final User user) {
		return this.connectedUsers.get(user);
	}

	public void remove(final User user) {
		this.connectedUsers.remove(user);
	}

	public ConnectedUser add(final User user) {
		final ConnectedUser connectedUser = new ConnectedUser(user, gateways);
		// putIfAbsent makes concurrent adds for the same user agree on one instance. Only the
		// caller that inserted attaches the idle monitor and calls addRegistryConnection, and
		// other callers get the stored entry instead.
		final ConnectedUser existing = connectedUsers.putIfAbsent(user, connectedUser);
		if (null == existing) {
			connectedUser.setIdleMonitor(idleMonitorFactory.newIdleMonitor(connectedUser));
			user.addRegistryConnection();
			return connectedUser;
		}
		return existing;
	}

	public int getCount() {
		return connectedUsers.size();
	}

}
