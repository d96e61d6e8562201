/*
 * Applies a client's request to create or change a variable on the requesting user. The request's
 * name is looked up on the user, which picks either the "created" or the "updated" extension chain
 * and builds an update context for it. If the chain does not fail, the user is changed from the
 * context's name and value, and the matching event goes out only when the user accepts the change.
 * Any failed path ends in one generic error response sent back through the gateways.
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
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.UserVariableUpdateContext;
import com.galvitix.electroserver5.messages.client.event.ClientUserVariableUpdateEvent;
import com.galvitix.electroserver5.messages.client.request.ClientUpdateUserVariableRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientGenericErrorResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserVariableUpdateTransaction extends SinglePersonTransaction {
    private static final Logger logger = LoggerFactory.getLogger(UserVariableUpdateTransaction.class);    
    private final GatewaySender gateways;
    private final UserEventManager eventManager;
    private final ExtensionManager extensionManager;

    public UserVariableUpdateTransaction(People people, GatewaySender gateways, ExtensionManager extensionManager, UserEventManager eventManager) {
        super(people);
        this.gateways = gateways;
        this.eventManager = eventManager;
        this.extensionManager = extensionManager;
    }

    @Override
    protected void execute (InternalMessage registryMessage, ConnectedUser connectedUser) {
        if (logger.isDebugEnabled()) {
            logger.debug("Creating the room variable...");
        }
        User user=connectedUser.getUser();
        ClientUpdateUserVariableRequestMessage requestMessage = (ClientUpdateUserVariableRequestMessage)registryMessage.getMessage();
        String variableName=requestMessage.getName();
        EsObject variableValue=requestMessage.getValue();
        // A null result means the user has no variable by this name, which picks the create path
        // below; otherwise the old value is kept in the context for the extensions.
        UserVariable oldVariable = user.getVariable(requestMessage.getName());
        
        UserVariableUpdateContext context = null;
        // Both branches below overwrite this default.
        ChainAction action = ChainAction.OkAndContinue;
        if(oldVariable==null) {
            context = new UserVariableUpdateContext(user, variableName, variableValue);
            action = extensionManager.executeUserVariableCreated(context);
        } else {
            context = new UserVariableUpdateContext(user, variableName, variableValue, oldVariable.getValue());
            action = extensionManager.executeUserVariableUpdated(context);
        }
        boolean successful;
        // Only Fail stops the change; any other chain action goes ahead with the context as the
        // extensions left it.
        if(action == ChainAction.Fail) {
            successful = false;
        } else {
            // Built from the context rather than the request, so an extension that changes the
            // context's name or value changes what is stored.
            UserVariable uv = new UserVariable(context.getVariableName(), context.getVariableValue());
            // The context's action, not the earlier null check, picks add or update, and an event
            // is raised only if the user accepted the change.
            if (context.getAction() == ClientUserVariableUpdateEvent.UserVariableUpdateAction.VariableCreated) {
                successful = user.addVariable(uv);
                if (successful) {
                    eventManager.variableCreated(context);
                }
            } else if (context.getAction() == ClientUserVariableUpdateEvent.UserVariableUpdateAction.VariableUpdated) {
                successful = user.updateVariable(uv);
                if (successful) {
                    eventManager.variableUpdated(context);
                }
            } else {
                // An action that is neither created nor updated counts as failure and gets the
                // error reply.
                successful = false;
            }
        }
        
        // A successful change sends no direct reply from this method.
        if (!successful) {
            DeliveryRequest deliveryRequest=createVariableExistsErrorResponse(connectedUser, registryMessage.getRequestId());
            gateways.processDeliveryRequest(deliveryRequest);
        }
    }

    /**
     * Echoes the request id and request type so the client can match the error to its update
     * request; the error type is always UserVariableDoesNotExist.
     */
    private DeliveryRequest createVariableExistsErrorResponse(ConnectedUser user, int requestId){
        ClientGenericErrorResponseMessage genericResponse=new ClientGenericErrorResponseMessage();
        genericResponse.setRequestMessageType(MessageType.UpdateUserVariableRequest);
        genericResponse.setErrorType(ErrorType.UserVariableDoesNotExist);
        genericResponse.setRequestId(requestId);
        return new DeliveryRequest(genericResponse, user);
    }
}
