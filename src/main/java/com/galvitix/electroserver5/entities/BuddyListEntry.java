/*
 * Pairs a buddy's user name with an EsObject in final fields that the constructor sets once, with
 * no checks.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.api.value.EsObject;

public class BuddyListEntry {

	private final String userName;
	private final EsObject esObject;

	public BuddyListEntry(String userName, EsObject esObject) {
		this.userName = userName;
		this.esObject = esObject;
	}

	public String getUserName() {
		return userName;
	}

	public EsObject getEsObject() {
		return esObject;
	}

}
