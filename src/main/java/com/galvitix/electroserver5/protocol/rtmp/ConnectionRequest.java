/*
 * Remembers a client's connect call so the answer can be sent later, possibly after a login round
 * trip. accept and reject both send an invocation response that reuses the original event header
 * and invocation id, so the client can match it to its connect call.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import com.galvitix.electroserver5.protocol.rtmp.messages.Invocation;
import com.galvitix.electroserver5.protocol.rtmp.messages.InvocationResponse;

import java.util.HashMap;
import java.util.Map;

import org.apache.mina.common.IoSession;

class ConnectionRequest {
    private final IoSession session;
    private final Event event;
    private final Invocation invocation;

    ConnectionRequest(IoSession session, Event event, Invocation invocation) {
        this.session = session;
        this.event = event;
        this.invocation = invocation;
    }

    public void accept() {
        sendConnectResponse("NetConnection.Connect.Success", "Connected");
    }

    public void reject() {
        sendConnectResponse("NetConnection.Connect.Rejected", "Connection rejected");
    }

    private void sendConnectResponse(String code, String description) {
        // Status object with level, code, description and application keys, carried as the connect
        // result.
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("level", "status");
        result.put("code", code);
        result.put("description", description);
        result.put("application", "ElectroServer 4");
        session.write(new Event(event.getHeader(), new InvocationResponse(invocation.getId(), result)));
    }
}
