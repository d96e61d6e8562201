/*
 * Intercepts outgoing writes on an RTMP session and turns server-side messages into RTMP actions
 * instead of sending them. A login response completes the pending connect through the
 * ConnectionRequest that CoreDestinationHandler.connect stored on the session. A kick request
 * closes the session, and a video event response allows or denies the matching VideoEventManager
 * action. Every other message object continues down the filter chain unchanged.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.electroserver5.messages.client.response.ClientLoginResponseMessage;
import com.galvitix.electroserver5.messages.internal.GatewayKickUserRequestMessage;
import com.galvitix.electroserver5.messages.rtmp.RTMPVideoEventResponse;

import org.apache.mina.common.IoFilter;
import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientMessageSupportFilter extends IoFilterAdapter {

    private static final Logger logger = LoggerFactory.getLogger(ClientMessageSupportFilter.class);

    @Override
    public void filterWrite(IoFilter.NextFilter nextFilter, IoSession session, IoFilter.WriteRequest writeRequest) throws Exception {
        // ClientMessage and RTMPVideoEventResponse writes are consumed here and never reach the
        // next filter.
        Object msg = writeRequest.getMessage();
        if (msg instanceof ClientMessage) {
            ClientMessage message = (ClientMessage) msg;
            switch (message.getMessageType()) {
                case LoginResponse:
                    // Relies on connect having stored this attribute, under the same key, before
                    // it sent the login request.
                    ConnectionRequest connectionRequest = (ConnectionRequest) session.getAttribute("rtmp." + ClientLoginResponseMessage.class.getName());
                    if (((ClientLoginResponseMessage) message).isSuccessful()) {
                        connectionRequest.accept();
                    } else {
                        connectionRequest.reject();
                    }
                    break;
                case GatewayKickUserRequest:
                    // The write future reports not written, because the kick message itself is
                    // dropped and the session is closed instead.
                    writeRequest.getFuture().setWritten(false);
                    logger.info("Kicking {} due to {}", session, ((GatewayKickUserRequestMessage) message).getError());
                    session.close();
                    break;
                default:
                    // Other client message types are logged and dropped.
                    logger.warn("Attempted to send unsupported ClientMessage to RTMP client. " + message + " to " + session);
            }
        } else if (msg instanceof RTMPVideoEventResponse) {
            RTMPVideoEventResponse response = (RTMPVideoEventResponse) msg;
            VideoEventManager manager = VideoEventManager.get(session);
            // The request id links this response to the action registered when the video event was
            // raised.
            VideoEventManager.Action action = manager.getAction(response.getRequestId());
            if (null == action) {
                throw new IllegalStateException("No action for " + response.getRequestId());
            } else if (response.isAllowed()) {
                action.allow();
            } else {
                action.deny();
            }
        } else {
            super.filterWrite(nextFilter, session, writeRequest);
        }
    }
}
