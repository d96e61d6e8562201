/*
 * Forwards user-variable creation, update and deletion to connected clients. Each public entry
 * point builds a UserVariable from the context's name and value. It passes that variable, the
 * context's user and its action to the private overload. The overload resolves the user to a
 * ConnectedUser, asks the event factory for the change events and hands them to the gateway
 * sender. Collaborators are injected through setters after construction, and nothing is sent until
 * connectedUsers, gateways and eventFactory are all set.
 */
package com.galvitix.electroserver5.entities.managers;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.ConnectedUsers;
import com.galvitix.electroserver5.entities.User;
import com.galvitix.electroserver5.entities.UserVariable;
import com.galvitix.electroserver5.extensions.api.value.UserVariableUpdateContext;
import com.galvitix.electroserver5.messages.client.event.ClientUserVariableUpdateEvent;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

public class UserEventManager {

    private RoomEventFactory eventFactory;
    private GatewaySender gateways;
    private ConnectedUsers connectedUsers;
    private ExtensionManager extensionManager;

    public UserEventManager() {
    }

    public void setConnectedUsers(ConnectedUsers connectedUsers) {
        this.connectedUsers = connectedUsers;
    }

    public void setEventFactory(RoomEventFactory eventFactory) {
        this.eventFactory = eventFactory;
    }

    public void setExtensionManager(ExtensionManager extensionManager) {
        this.extensionManager = extensionManager;
    }

    public void setGateways(GatewaySender gateways) {
        this.gateways = gateways;
    }

    /**
     * The three entry points behave the same; whether the change was a create, update or delete
     * travels in context.getAction(), not in which method was called.
     */
    public void variableCreated(UserVariableUpdateContext context) {
        deliverChangeEvents(context);
    }

    public void variableUpdated(UserVariableUpdateContext context) {
        deliverChangeEvents(context);
    }

    public void variableDeleted(UserVariableUpdateContext context) {
        deliverChangeEvents(context);
    }

    private void deliverChangeEvents(UserVariableUpdateContext context) {
        UserVariable variable = new UserVariable(context.getVariableName(), context.getVariableValue());
        deliverChangeEvents(context.getUser(), variable, context.getAction());
    }

    private void deliverChangeEvents(User user, UserVariable variable, ClientUserVariableUpdateEvent.UserVariableUpdateAction action) {
        // If any of the three collaborators has not been injected yet, the change is dropped
        // without error, so calls made before wiring is complete send nothing.
        if (null != connectedUsers && null != gateways && null != eventFactory) {
            ConnectedUser connectedUser = connectedUsers.get(user);
            // A user with no ConnectedUser entry produces no events, and the change is dropped
            // without error.
            if (null != connectedUser) {
                gateways.processDeliveryRequests(eventFactory.generateUserVariableChangeEvents(connectedUser, variable, action));
            }
        }
    }
}
