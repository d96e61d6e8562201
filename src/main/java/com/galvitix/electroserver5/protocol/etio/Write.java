/*
 * An outgoing client message bound to the session it is for. isWatchable returns false here and
 * true in WatchableWrite, so code holding a Write can tell the two apart.
 */
package com.galvitix.electroserver5.protocol.etio;

import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.io.DataEvent;
import com.galvitix.io.Session;

public class Write extends DataEvent<ClientMessage> {

    public Write(Session session, ClientMessage msg) {
        super(session, msg);
    }

    public boolean isWatchable() {
        return false;
    }
}
