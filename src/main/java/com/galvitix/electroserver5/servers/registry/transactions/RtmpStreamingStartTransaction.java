/*
 * When streaming starts, cancels the user's idle monitor. A null user is ignored.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.messages.internal.InternalMessage;

public class RtmpStreamingStartTransaction extends SinglePersonTransaction{

    public RtmpStreamingStartTransaction(People thePeople) {
        super(thePeople);
    }

    @Override
    protected void execute(final InternalMessage registryMessage, final ConnectedUser user) {
        if(user != null) {
            user.cancelIdleMonitor();
        }
    }
}
