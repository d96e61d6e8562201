/*
 * Collects exceptions raised during startup into one list that several threads can add to under
 * the object's lock.
 */
package com.galvitix.electroserver5.servers;

import java.util.ArrayList;
import java.util.Collection;

public class StartupExceptions {
	/**
	 * An ArrayList, so it keeps insertion order and allows duplicates.
	 */
	private final Collection<Exception> startupExceptions = new ArrayList<Exception>();
	
	public synchronized void add(Exception e) {
		startupExceptions.add(e);
	}
	
	public synchronized boolean isEmpty() {
		return startupExceptions.isEmpty();
	}
	
	/**
	 * Returns the backing list itself, not a copy.
	 */
	public Collection<Exception> getAll() {
		return startupExceptions;
	}
	
	public synchronized void addAll(Collection<Exception> exceptions) {
		startupExceptions.addAll(exceptions);
	}
}
