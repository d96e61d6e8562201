/*
 * Routes each incoming registry message to the transaction class registered for its message type,
 * after checking login and per-activity permission. start fills a type-to-class table through the
 * inherited register method. processMessage reads that table through findTransactionForMessage, so
 * start has to run before any message arrives. A transaction gets the message and a new source
 * object, and any failure it throws is logged and rethrown as a MessagingException. Optional
 * timing then logs transactions that run longer than a configured number of milliseconds.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.UserSecurityManager;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ClientGenericErrorResponseMessage;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.servers.registry.GatewaySender;
import com.galvitix.electroserver5.servers.registry.MessagingException;
import com.galvitix.electroserver5.servers.registry.RegistryTransactionSource;
import com.galvitix.electroserver5.servers.transactions.Transaction;
import com.galvitix.electroserver5.servers.transactions.TransactionHandlerBase;

import java.util.concurrent.TimeUnit;

import org.picocontainer.PicoContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles client requests for the ES4 registry.
 * 
 */
public class TransactionHandlerImpl extends TransactionHandlerBase<Transaction<RegistryTransactionSource>> implements
			TransactionHandler {

	/**
	 * Timing is on by default, and the threshold is 100 milliseconds. Both are read once, when the
	 * class loads.
	 */
	private static final boolean TRANSACTION_TIMING_ENABLED	= Boolean.valueOf(System.getProperty("es4.registry.timing.enabled", "true"));
	/**
	 * The threshold is a whole number of milliseconds, and a non-integer property value makes
	 * parseInt throw while the class is initialised.
	 */
	private static final int	MAXIMUM_ALLOWED_TRANSACTION_TIME	= Integer.parseInt(System.getProperty(
																		"es4.registry.timing.threshold",
																		"100"));

	private static final Logger	logger					= LoggerFactory.getLogger(TransactionHandlerImpl.class);
	/**
	 * This named logger only receives transaction exceptions here, while slow-transaction reports
	 * go to the class logger.
	 */
	private static final Logger	transactionTimingLogger	= LoggerFactory.getLogger("TransactionTiming");

	/**
	 * Used to resolve the first delivery detail's client id to a connected user before
	 * login-required messages run.
	 */
	private final People		people;
	/**
	 * Decides per user and message type whether a logged-in user may perform the requested
	 * activity.
	 */
	private final UserSecurityManager		securityManager;
	/**
	 * Used only to send the AccessDenied error straight to the user when the security check
	 * refuses an activity.
	 */
	private final GatewaySender				gateways;

	public TransactionHandlerImpl(PicoContainer container, People people, UserSecurityManager securityManager,
				GatewaySender gateways) {
		// The container is handed to the base class, which provides the register and
		// findTransactionForMessage methods used below.
		super(null, container);
		this.people = people;
		this.securityManager = securityManager;
		this.gateways = gateways;
	}

	/**
	 * Maps each message type to the transaction class that handles it. The five RTMP video types
	 * share one handler.
	 */
	public void start() {
		register(MessageType.DisconnectedEvent, ClientDroppedTransaction.class);
		register(MessageType.JoinRoomRequest, JoinRoomTransaction.class);
		register(MessageType.LoginRequest, LoginTransaction.class);
		register(MessageType.LogOutRequest, LogOutTransaction.class);
		register(MessageType.ValidateAdditionalLoginResponse, ValidateAdditionalLoginTransaction.class);
		register(MessageType.PublicMessageRequest, SendPublicMessageTransaction.class);
		register(MessageType.LeaveRoomRequest, LeaveRoomTransaction.class);
		register(MessageType.PrivateMessageRequest, SendPrivateMessageTransaction.class);
		register(MessageType.GetZonesRequest, GetZonesTransaction.class);
		register(MessageType.GetRoomsInZoneRequest, GetRoomsInZoneTransaction.class);
		register(MessageType.GetServerLocalTimeRequest, GetServerLocalTimeTransaction.class);
		register(MessageType.UpdateRoomDetailsRequest, UpdateRoomDetailsTransaction.class);
		register(MessageType.AddRoomOperatorRequest, AddOperatorToRoomTransaction.class);
		register(MessageType.RemoveRoomOperatorRequest, RemoveOperatorFromRoomTransaction.class);
		register(MessageType.CreateRoomVariableRequest, RoomVariableCreateTransaction.class);
		register(MessageType.DeleteRoomVariableRequest, RoomVariableDeleteTransaction.class);
		register(MessageType.UpdateRoomVariableRequest, RoomVariableUpdateTransaction.class);
		register(MessageType.UpdateUserVariableRequest, UserVariableUpdateTransaction.class);
		register(MessageType.DeleteUserVariableRequest, UserVariableDeleteTransaction.class);
		register(MessageType.FindZoneAndRoomByNameRequest, FindZoneAndRoomByNameTransaction.class);
		register(MessageType.GetUsersInRoomRequest, GetUsersInRoomTransaction.class);
		register(MessageType.CreateRoomRequest, CreateRoomTransaction.class);
		register(MessageType.EvictUserFromRoomRequest, EvictUserFromRoomTransaction.class);
		register(MessageType.AddBuddiesRequest, AddBuddiesTransaction.class);
		register(MessageType.RemoveBuddiesRequest, RemoveBuddiesTransaction.class);
		register(MessageType.GetUserCountRequest, GetUserCountTransaction.class);
		register(MessageType.PluginRequest, InvokePluginTransaction.class);
		register(MessageType.GatewayStartupExceptionsMessage, GatewayExceptionsTransaction.class);
		register(MessageType.CreateOrJoinGameRequest, CreateOrJoinGameTransaction.class);
		register(MessageType.JoinGameRequest, JoinGameTransaction.class);
		register(MessageType.FindGamesRequest, FindGamesTransaction.class);
		register(MessageType.GetUserVariablesRequest, GetUserVariablesTransaction.class);
		register(MessageType.AggregatePluginRequest, AggregatePluginTransaction.class);
		register(MessageType.RegisterUDPConnectionRequest, RegisterUDPConnectionTransaction.class);
		register(MessageType.RemoveUDPConnectionRequest, RemoveUDPConnectionTransaction.class);
		register(MessageType.PingRequest, PingTransaction.class);
		register(MessageType.GetGameTypesRequest, GetGameTypesTransaction.class);
		
		
//		RTMP messages
		register(MessageType.RtmpPlayVideo, RtmpEventsTransaction.class);
		register(MessageType.RtmpPublishVideo, RtmpEventsTransaction.class);
		register(MessageType.RtmpRecordVideo, RtmpEventsTransaction.class);
		register(MessageType.RtmpAppendVideo, RtmpEventsTransaction.class);
		register(MessageType.RtmpUnpublishVideo, RtmpEventsTransaction.class);
		// Unlike the five video events above, streaming start and stop each have their own
		// transaction class.
		register(MessageType.RtmpStreamingStart, RtmpStreamingStartTransaction.class);
		register(MessageType.RtmpStreamingStop, RtmpStreamingStopTransaction.class);
	}

	/**
	 * Steps run in a fixed order: payload check, login check, permission check, transaction, then
	 * timing. Both the login failure and a transaction failure leave by exception, so the timing
	 * block only runs when the message was handled or denied.
	 */
	public void processMessage(InternalMessage registryMessage) {
		logger.debug("processing {}", registryMessage);
		// When timing is disabled the start is 0 and never read.
		long nanoStart = TRANSACTION_TIMING_ENABLED ? System.nanoTime() : 0;
		Message internalMessage = registryMessage.getMessage();
		// A message with no payload fails before the login check and before any timing is logged.
		if (internalMessage == null) {
			throw new RuntimeException("No internal message specified!");
		} else {
			// Starts true so that messages whose type does not require login go straight to their
			// transaction.
			boolean processMessage = true;
			// Only the first delivery detail is checked. A login-required message from an unknown
			// client throws instead of running.
			if (internalMessage.getMessageType().requiresLogin()) {
				DeliveryDetail detail = registryMessage.getDeliveryDetails().get(0);
				// A null result means the client id has no logged-in user, which is treated as an
				// attempt to act before logging in.
				ConnectedUser user = people.getConnectedUserById(detail.getClientId());
				if (user == null) {
					throw new MessagingException("Client has attempted to perform an action prior to logging in! Client: "
								+ detail.getClientId() + " MessageType: " + internalMessage.getMessageType(),
								ErrorType.ActionRequiresLogin, registryMessage, false, false, null);
				} else {
					// A denied activity is not an exception. The client gets an AccessDenied error
					// and the transaction is skipped.
					if (!securityManager.isActivityAllowed(user, internalMessage.getMessageType())) {
						// Clearing the flag skips the transaction but not the timing block, so a
						// denied request is still timed.
						processMessage = false;
						ClientGenericErrorResponseMessage error = new ClientGenericErrorResponseMessage();
						error.setErrorType(ErrorType.AccessDenied);
						error.setRequestMessageType(internalMessage.getMessageType());
						// The error echoes the request's message type so the client can tell which
						// request was refused.
						gateways.sendMessageToUser(error, user);
					}
				}
			}
			if (processMessage) {
				@SuppressWarnings("unchecked")
				Transaction<RegistryTransactionSource> transaction = findTransactionForMessage(internalMessage);
				try {
					// Each call gets a fresh RegistryTransactionSource.
					transaction.execute(registryMessage, new RegistryTransactionSource());
				} catch (Exception e) {
					// The failure is logged here before being wrapped, so it is recorded even if
					// the caller handles the MessagingException quietly.
					transactionTimingLogger.error("Exception processing message " + internalMessage, e);
					// Throwing here skips the timing block below, so a failed transaction is never
					// reported as slow.
					throw new MessagingException("Exception processing message " + internalMessage,
								ErrorType.RegistryTransactionEncounteredError, registryMessage, true, e);
				}
			}
		}
		// log transactions that take longer than the allowed threshold
		if (TRANSACTION_TIMING_ENABLED) {
			// The conversion truncates: 150,400,000 ns is 150 ms and is logged, while 100,900,000
			// ns is 100 ms and is not, since the test is strictly greater than the threshold.
			long total = TimeUnit.MILLISECONDS.convert(System.nanoTime() - nanoStart, TimeUnit.NANOSECONDS);
			// With the default threshold of 100, a run of 101 ms or more is reported and one of
			// exactly 100 ms is not.
			if (total > MAXIMUM_ALLOWED_TRANSACTION_TIME) {
				// The message is logged with the elapsed time so slow message types can be told
				// apart.
				logger.info("Transaction execution took {} milliseconds - {}", total, internalMessage);
			}
		}
	}

}
