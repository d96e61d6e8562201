/*
 * Getter-only pair of a name and an EsObject value; no setters.
 */
package com.galvitix.electroserver5.extensions.api.value;

public interface ReadOnlyUserVariable {

	public abstract String getName();

	public abstract EsObject getValue();

}
