/*
 * Connects the registry to the gateway. Messages from the gateway enter through receive, are put
 * back into per-user order, and are passed to the transaction handler. Outbound messages are
 * wrapped with delivery details and handed to the gateway. Lifecycle and status calls are
 * forwarded to the gateway set by connectToGateway, which must be called before any of them.
 * inject must supply the handler, configuration, people and scheduler before messages arrive. A
 * failure while processing becomes a generic error response to the first client named on the
 * message, and the user can also be kicked.
 */
package com.galvitix.electroserver5.servers.registry;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.DeliveryRequest;
import com.galvitix.electroserver5.entities.GatewayStatistics;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.RegistryClient;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ClientGenericErrorResponseMessage;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.messages.internal.GatewayKickUserRequestMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.gateway.GatewayReceiver;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;
import com.galvitix.electroserver5.servers.registry.transactions.TransactionHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The registry's endpoint to the gateway
 */
public class RegistryEndpoint implements RegistryReceiver, GatewaySender, RegistryEndpointAdapter {

    private static final Logger logger = LoggerFactory.getLogger(RegistryEndpoint.class);
    /**
     * Separate logger names let out-of-order and kick logging be tuned independently of the main
     * logger.
     */
    private static final Logger outOfOrderLogger = LoggerFactory.getLogger(RegistryEndpoint.class.getName() + ".outOfOrder");
    private static final Logger kickLogger = LoggerFactory.getLogger(RegistryEndpoint.class.getName() + ".kick");

    private TransactionHandler transactionHandler;
    private RegistryConfiguration configuration;
    private ScheduledExecutorService scheduler;
    private People people;
    private GatewayReceiver gateway;


    /**
     * Fields stay null until this is called; receive, scheduleTimeout and error handling all
     * depend on them.
     */
    public void inject(TransactionHandler transactions, RegistryConfiguration cfg, People ppl, ScheduledExecutorService scheduler) {
        this.transactionHandler = transactions;
        this.configuration = cfg;
        this.people = ppl;
        this.scheduler = scheduler;
    }

    @Override
    public String getStatus() {
        return gateway.getStatus();
    }

    @Override
    public void pause() {
        gateway.pause();
    }

    @Override
    public void start() throws Exception {
        gateway.start();
    }

    @Override
    public void stop() {
        gateway.stop();
    }

    @Override
    public void resume() {
        gateway.resume();
    }

    @Override
    public RegistryReceiver connectToGateway(GatewayReceiver rc) {
        // Returns this endpoint so the gateway holds the receiver it uses to push messages into
        // the registry.
        gateway = rc;
        return this;
    }

    @Override
    public RegistryConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Safely receives a message from the gateway
     *
     * @param message the messages to receive
     */
    @Override
    public void receive(InternalMessage message) {
        // Catches every Throwable, so a failing message never propagates back into the gateway.
        try {
            doReceive(message);
        } catch (Throwable ex) {
            // Exceptions other than MessagingException are only logged, because they carry no
            // failed message to answer.
            boolean isMessagingException = false;
            MessagingException messagingException = null;
            if (ex instanceof MessagingException) {
                isMessagingException = true;
                messagingException = (MessagingException) ex;
            }
            if (!isMessagingException && logger.isErrorEnabled()) {
                logger.error(ex.getMessage(), ex);
            }

            if (isMessagingException) {
                if (messagingException.isErrorLevel()) {
                    if (logger.isErrorEnabled()) {
                        logger.error(ex.getMessage(), ex);
                    }
                } else {
                    if (logger.isInfoEnabled()) {
                        logger.info(ex.getMessage(), ex);
                    }
                }
                ClientGenericErrorResponseMessage error = new ClientGenericErrorResponseMessage();
                // The failed message comes from the exception, not from the argument, because
                // doReceive attaches the message it was handling.
                InternalMessage failedMessage = messagingException.getInternalMessage();

                // Only the first delivery detail's client is answered; a message with no details
                // gets no error response.
                if (!failedMessage.getDeliveryDetails().isEmpty()) {
                    final DeliveryDetail detail = failedMessage.getDeliveryDetails().get(0);
                    ConnectedUser user = people.getConnectedUserById(detail.getClientId());

                    // Stays -1 when the user is no longer connected, which is the same number used
                    // for unordered sends.
                    int nextMessageNumber = -1;
                    if (user != null) {
                        // Takes the user's next outbound number so the error fits into the
                        // client's ordered message stream.
                        nextMessageNumber = user.nextOutboundMessageNumber();
                    }

                    error.setErrorType(messagingException.getErrorType());
                    error.setRequestMessageType(failedMessage.getMessage().getMessageType());
                    error.setRequestId(failedMessage.getRequestId());
                    sendMessageToClient(new DeliveryDetail(detail.getClientId(), nextMessageNumber), error);
                    // A kick needs both a connected user and the exception's kick flag; otherwise
                    // only the error response is sent.
                    if (null != user && messagingException.isKickUser()) {
                        kickLogger.info("Kicking user {} because of messaging exception {}", user, messagingException);
                        kickLogger.debug("Messaging Exception Details", messagingException);
                        user.kick(ErrorType.ServerError);
                    }
                }
            }
        }
    }

    /**
     * Receives a message from the gateway, enforcing the inbound message order per user
     *
     * @param message the message to receive
     */
    private void doReceive(InternalMessage message) {
        // Stays null unless the message is numbered and its sender is connected. The finally block
        // unlocks whenever this is non-null.
        ConnectedUser user = null;
        try {

            List<DeliveryDetail> details = message.getDeliveryDetails();
            if (!details.isEmpty()) {
                final DeliveryDetail detail = details.get(0);
                // A negative message number such as -1 skips ordering entirely, and the message
                // goes straight to the handler.
                if (detail.getMessageNumber() >= 0) {
                    user = people.getConnectedUserById(detail.getClientId());
                    if (null != user) {
                        // The idle monitor is notified for every numbered message from a connected
                        // user, including messages that are then queued or rejected.
                        IdleMonitor monitor = user.getIdleMonitor();
                        if (null != monitor) {
                            monitor.messageReceived();
                        }
                        // The per-user lock serialises ordering for one user across threads. It is
                        // held through processing and queue handling until the finally block.
                        user.messageNumberLock().lock();
                        if (logger.isDebugEnabled()) {
                            logger.debug("message.getMessage encrypted? {}", message.getMessage().isEncryptionEnabled());
                            logger.debug("message.getMessage reliability = ? {}", message.getMessage().getReliability());
                        }
                        final int maximumQueuedMessages = configuration.getMaximumQueuedMessages();
                        int expected = user.expectedInboundMessageNumber();
                        // The raw number is first mapped by wrapInboundMessageNumber, using the
                        // expected number and the queue limit, before it is compared.
                        int messageNumber = user.wrapInboundMessageNumber(detail.getMessageNumber(), expected, maximumQueuedMessages);
                        // For example, with expected 5 and a message numbered 7, the message is
                        // queued and this call returns. A message numbered 3 falls to the next
                        // branch and is rejected.
                        if (expected < messageNumber) {
                            user.enqueue(message, messageNumber);
                            int queueSize = user.getQueueSize();
                            // The debug log starts once the queue passes half the limit; with a
                            // limit of 100, that happens at 51 queued messages.
                            if (queueSize > maximumQueuedMessages / 2 && outOfOrderLogger.isDebugEnabled()) {
                                outOfOrderLogger.debug("Out-of-order message, expecting " + expected + " got " + messageNumber + " -- " + queueSize + "/"
                                        + maximumQueuedMessages + " for " + user.getUserName());
                            }
                            // With a limit of 100, the 101st queued message triggers the
                            // exception, which asks for the user to be kicked.
                            if (queueSize > maximumQueuedMessages) {
                                String msg = "Too many out of order messages, " + queueSize + "/" + maximumQueuedMessages;
                                throw new MessagingException(msg, ErrorType.InvalidMessageNumber, message, true);
                            }
                            // Queued messages are not processed here; the finally block still
                            // releases the lock.
                            return;
                        } else if (messageNumber != expected) {
                            throw new MessagingException("Message number (" + messageNumber + ") for user " + user.getUserName() + " was less than expected (" + expected
                                    + ")." + "\nMessage type is " + message.getMessage().getMessageType(), ErrorType.InvalidMessageNumber, message, true);
                        }
                    } else {
                        logger.debug("Unable to locate user for client id");
                    }
                }
            } else {
                logger.debug("No delivery details");
            }

            // Reached for in-order messages, unnumbered messages, and messages whose user could
            // not be found.
            transactionHandler.processMessage(message);
            if (null != user) {
                // Runs after the in-order message is handled and while the lock is still held,
                // passing the same handler to the user for its queued messages.
                user.incrementInboundMessageNumberAndProcessQueue(transactionHandler);
            }
        } catch (MessagingException ex) {
            // Rethrown unchanged so that its error type, failed message and kick flag reach
            // receive.
            throw ex;
        } catch (Exception ex) {
            logger.error("Exception processing message from gateway", ex);
            // Any other failure is wrapped with RegistryTransactionEncounteredError, with the kick
            // flag set, so receive answers the client.
            throw new MessagingException(ex.getMessage(), ErrorType.RegistryTransactionEncounteredError, message, true, ex);
        } finally {
            if (null != user) {
                user.messageNumberLock().unlock();
            }
        }
    }

    @Override
    public GatewayStatistics getStatistics() {
        return gateway.getStatistics();
    }

    private void sendMessageToGateway(InternalMessage outboundMessage) {
        if (logger.isDebugEnabled()) {
            logger.debug("sending " + outboundMessage.getMessage().getMessageType() + " - " + outboundMessage.getMessage().getMessageType().getIndicator() + " to " + outboundMessage.getDeliveryDetails());
        }
        gateway.receive(outboundMessage);
    }

    /**
     * The caller chooses the delivery detail, so the caller decides whether the message is
     * numbered or sent with -1.
     */
    public void sendMessageToClient(DeliveryDetail deliveryDetail, Message message) {
        if (logger.isDebugEnabled()) {
            logger.debug("Registry.sendMessageToClient - clientId=" + deliveryDetail);
        }
        InternalMessage outboundMessage = new InternalMessage(deliveryDetail, message);
        sendMessageToGateway(outboundMessage);
    }

    @Override
    public Future scheduleTimeout(final RegistryClient client, final Runnable completionCallback) {
        // Fires once after the configured timeout in milliseconds. The returned Future lets the
        // caller cancel the timeout before it fires.
        return scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (logger.isDebugEnabled()) {

                    logger.debug("Timing out " + client);
                }
                GatewayKickUserRequestMessage message = new GatewayKickUserRequestMessage();
                message.setClientId(client.getClientId());
                message.setError(ErrorType.IdleTimeReached);
                // The kick request is sent with number -1, outside the client's ordered stream.
                sendMessageToClient(new DeliveryDetail(client.getClientId(), -1), message);
                // The callback is optional and runs after the kick request has been handed to the
                // gateway.
                if (null != completionCallback) {
                    completionCallback.run();
                }
            }
        }, configuration.getTimeout(), TimeUnit.MILLISECONDS);
    }

    @Override
    public void processDeliveryRequests(Collection<DeliveryRequest> requests) {
        if (logger.isDebugEnabled()) {
            logger.debug("Processing " + requests.size() + " delivery requests");
        }
        for (DeliveryRequest req : requests) {
            processDeliveryRequest(req);
        }
    }

    /**
     * Delivers only to the user's first client. A null user or a user with no clients sends
     * nothing and only logs.
     */
    public void sendMessageToUser(Message message, ConnectedUser user) {
        boolean userNull = true;
        if (user != null) {
            List<RegistryClient> clients = user.getClients();
            if (clients != null && clients.size() > 0) {
                userNull = false;
                RegistryClient client = clients.get(0);
                // ReliableOrdered messages take a fresh numbered detail from the client; all other
                // reliabilities are sent with -1.
                if (message.getReliability() == Message.Reliability.ReliableOrdered) {
                    sendMessageToGateway(new InternalMessage(client.newDeliveryDetail(), message));
                } else {
                    sendMessageToGateway(new InternalMessage(new DeliveryDetail(client.getClientId(), -1), message));
                }
            }
        }

        if (userNull) {
            logger.info("User not found.  Probably disconnected");
        }
    }

    @Override
    public void processDeliveryRequest(DeliveryRequest request) {
        final List<ConnectedUser> users = request.getUsers();
        final Message message = request.getMessage();
        if (logger.isDebugEnabled()) {
            if (users.isEmpty()) {
                logger.debug("No ids to process");
            } else {
                for (ConnectedUser id : users) {
                    logger.debug("Processing delivery requests for " + id);
                }
            }
        }
        // Exactly one user goes through sendMessageToUser and reaches only that user's first
        // client. Zero or several users go through the batch path, which covers every client of
        // every user.
        if (users.size() == 1) {
            sendMessageToUser(request.getMessage(), users.get(0));
        } else {
            sendMessageToGatewayForUsers(message, users);
        }
    }

    private void sendMessageToGatewayForUsers(Message message, Collection<ConnectedUser> users) {
        // The list's capacity is only a hint, because each user can contribute several clients.
        List<DeliveryDetail> d = new ArrayList<DeliveryDetail>(users.size());
        for (ConnectedUser user : users) {
            for (RegistryClient client : user.getClients()) {
                if (message.getReliability() == Message.Reliability.ReliableOrdered) {
                    d.add(client.newDeliveryDetail());
                } else {
                    d.add(new DeliveryDetail(client.getClientId(), -1));
                }
            }
        }
        // An empty user list, or users with no clients, produces no gateway call.
        if (!d.isEmpty()) {
            sendMessageToGateway(new InternalMessage(d, message));
        }
    }
}
