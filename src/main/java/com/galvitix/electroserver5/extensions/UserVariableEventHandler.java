/*
 * Java handler contract with a callback for a variable's creation, deletion and update; each takes
 * the update context and returns a ChainAction.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.value.UserVariableUpdateContext;

public interface UserVariableEventHandler extends EventHandler {

	public ChainAction userVariableCreated(UserVariableUpdateContext context);

	public ChainAction userVariableDeleted(UserVariableUpdateContext context);

	public ChainAction userVariableUpdated(UserVariableUpdateContext context);
}
