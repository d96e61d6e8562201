/*
 * Runs one internal message against caller-supplied state of type S.
 */
package com.galvitix.electroserver5.servers.transactions;

import com.galvitix.electroserver5.messages.internal.InternalMessage;

public interface Transaction<S> {

    public void execute(InternalMessage msg, S state);
}
