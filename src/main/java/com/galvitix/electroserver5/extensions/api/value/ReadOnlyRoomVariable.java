/*
 * Getter-only view of a room variable: name, read-only value, persistent and locked flags.
 */
package com.galvitix.electroserver5.extensions.api.value;

public interface ReadOnlyRoomVariable {

	public abstract boolean isPersistent();

	public abstract String getName();

	public abstract EsObjectRO getValue();
	
	public boolean isLocked();

}
