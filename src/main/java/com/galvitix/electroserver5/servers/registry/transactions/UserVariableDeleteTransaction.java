/*
 * Deletes a named variable from the requesting user. Extension handlers see a context holding the
 * old value and may fail the deletion. The variable is removed only when the handlers do not fail
 * and the context still reports a delete action. The event manager is told only after a removal
 * that succeeded. Every other outcome sends the sender a UserVariableDoesNotExist error.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.DeliveryRequest;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.User;
import com.galvitix.electroserver5.entities.UserVariable;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.entities.managers.UserEventManager;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.ChainAction;
import com.galvitix.electroserver5.extensions.api.value.UserVariableUpdateContext;
import com.galvitix.electroserver5.messages.client.event.ClientUserVariableUpdateEvent;
import com.galvitix.electroserver5.messages.client.request.ClientDeleteUserVariableRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientGenericErrorResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserVariableDeleteTransaction extends SinglePersonTransaction {

	// Services
	private final GatewaySender gateways;
	private final UserEventManager eventManager;
	private final ExtensionManager extensionManager;
	
	// Log
	private static final Logger logger = LoggerFactory.getLogger(UserVariableDeleteTransaction.class);
	
	public UserVariableDeleteTransaction(People people, GatewaySender gateways,
			ExtensionManager extensionManager, UserEventManager eventManager) {
		super(people);
		this.gateways = gateways;
		this.eventManager = eventManager;
		this.extensionManager = extensionManager;
	}

	@Override
	protected void execute(InternalMessage registryMessage, ConnectedUser connectedUser) {
		
		if(logger.isDebugEnabled()){
			logger.debug("Deleting the user variable...");
		}
		
		User user = connectedUser.getUser();
		ClientDeleteUserVariableRequestMessage requestMessage = (ClientDeleteUserVariableRequestMessage) registryMessage.getMessage();
		String variableName = requestMessage.getName();
		
		// A null result means the user has no variable of that name, and the extension handlers
		// are then skipped.
		UserVariable oldVariable = user.getVariable(requestMessage.getName());
		
		// Fire "pre variable delete" event
		UserVariableUpdateContext context = null;
		ChainAction action = ChainAction.OkAndContinue;
		if(oldVariable != null){
			// The new value is null and the old value is the current one, which marks this context
			// as a deletion for the handlers.
			context = new UserVariableUpdateContext(user, variableName, null, oldVariable.getValue());
			action = extensionManager.executeUserVariableDeleted(context);
		} else {
			// A missing variable is treated as a failure, so context stays null and is never read
			// on this path.
			action = ChainAction.Fail;
		}
		
		// Check if we have permission to delete this variable
		boolean successful = false;
		if(action == ChainAction.Fail){
			successful = false;
		} else if(context.getAction() == ClientUserVariableUpdateEvent.UserVariableUpdateAction.VariableDeleted){
			// Removes by the name held in the context rather than the one in the request, after
			// the handlers have run.
			successful = user.removeVariable(context.getVariableName());
			if(successful){
				// Called only when removeVariable reports success, so no event fires for a
				// variable that was not removed.
				eventManager.variableDeleted(context);
			}
		} else {
			successful = false;
		}

		// A missing variable, an extension Fail, another action and a removal returning false all
		// produce the same error.
		if(!successful){
			gateways.processDeliveryRequest(createVariableDoesNotExistErrorResponse(connectedUser, registryMessage.getRequestId()));
		}	
		
	}
	
	/**
	 * Builds a DeliveryRequest that addresses the error to the connected user and tags it with the
	 * DeleteUserVariableRequest type and the original request id.
	 */
	private DeliveryRequest createVariableDoesNotExistErrorResponse(ConnectedUser user, int requestId){
		
		// Send an error response back to the client
		ClientGenericErrorResponseMessage genericResponse = new ClientGenericErrorResponseMessage();
		genericResponse.setRequestMessageType(MessageType.DeleteUserVariableRequest);
		genericResponse.setErrorType(ErrorType.UserVariableDoesNotExist);
		genericResponse.setRequestId(requestId);
		
		// Build the delivery request for the user
		return new DeliveryRequest(genericResponse, user);
		
	}

}
