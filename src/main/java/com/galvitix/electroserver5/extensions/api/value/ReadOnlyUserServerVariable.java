/*
 * Getter-only pair of a name and an EsObject value.
 */
package com.galvitix.electroserver5.extensions.api.value;

public interface ReadOnlyUserServerVariable {

	public abstract String getName();

	public abstract EsObject getValue();

}
