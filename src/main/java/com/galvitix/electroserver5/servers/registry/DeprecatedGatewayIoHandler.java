/*
 * Reports exceptions raised on gateway sessions and, for messaging failures, tells the affected
 * client. exceptionCaught sorts each throwable into three cases: a forcibly closed connection, a
 * MessagingException, or anything else. People resolves the client id to a connected user, and
 * GatewaySender carries the error response back to that client.
 */
package com.galvitix.electroserver5.servers.registry;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.messages.client.response.ClientGenericErrorResponseMessage;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.messages.internal.InternalMessage;

import java.io.IOException;

import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeprecatedGatewayIoHandler {

    private static final Logger logger = LoggerFactory.getLogger(DeprecatedGatewayIoHandler.class);
    private final People people;
    private final GatewaySender gateways;

    public DeprecatedGatewayIoHandler(People people, GatewaySender gateways) {
        this.people = people;
        this.gateways = gateways;
    }

    public void exceptionCaught(IoSession session, Throwable throwable) throws Exception {
        // Only the message suffix is matched, so this case covers IOExceptions whose message ends
        // with the remote-close text. These are logged at debug and nothing else happens.
        if (throwable instanceof IOException && throwable.getMessage() != null && throwable.getMessage().endsWith("An existing connection was forcibly closed by the remote host")) {
            if (logger.isDebugEnabled()) {
                logger.debug("GatewayIoHandler.exceptionCaught", throwable);
            }
        } else {
            boolean isMessagingException = false;
            MessagingException messagingException = null;
            if (throwable instanceof MessagingException) {
                isMessagingException = true;
                messagingException = (MessagingException) throwable;
            }
            // Other throwables are logged at error and handling ends here; no client is told.
            if (!isMessagingException) {
                if (logger.isErrorEnabled()) {
                    logger.error(throwable.getMessage(), throwable);
                }
            }


            if (isMessagingException) {

                // The exception decides its own log level; the constructors without that argument
                // make it error level.
                if (messagingException.isErrorLevel()) {
                    if (logger.isErrorEnabled()) {
                    logger.error(throwable.getMessage(), throwable);
                    }
                }else{
                    if (logger.isInfoEnabled()) {
                    logger.info(throwable.getMessage(),throwable);
                    }
                }

                ClientGenericErrorResponseMessage error = new ClientGenericErrorResponseMessage();

                // this is the internal message that resulted in the messaging exception
                InternalMessage message = messagingException.getInternalMessage();

                // With no delivery details there is no client to answer, so only the log entry
                // remains. Only the first detail's client receives the error.
                if (!message.getDeliveryDetails().isEmpty()) {

                    DeliveryDetail detail = message.getDeliveryDetails().get(0);

                    ConnectedUser user = people.getConnectedUserById(detail.getClientId());
                    // -1 is used when no connected user matches the id. The error is still sent in
                    // that case, but the kick below is skipped.
                    int nextMessageNumber = -1;
                    if (user != null) {
                        nextMessageNumber = user.nextOutboundMessageNumber();
                    }
                    error.setErrorType(messagingException.getErrorType());
                    // the message type that resulted in the error
                    error.setRequestMessageType(message.getMessage().getMessageType());
                    error.setRequestId(message.getRequestId());
                    gateways.sendMessageToClient(new DeliveryDetail(detail.getClientId(), nextMessageNumber), error);
                    if (null != user && messagingException.isKickUser()) {
                        user.kick(ErrorType.ServerError);
                    }
                }
            }
        }
    }
}
