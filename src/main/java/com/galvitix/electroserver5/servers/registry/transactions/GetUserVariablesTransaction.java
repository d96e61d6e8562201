package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.User;
import com.galvitix.electroserver5.entities.UserVariable;
import com.galvitix.electroserver5.messages.client.request.ClientGetUserVariablesRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientGetUserVariablesResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

import java.util.Collection;

/**
 * Sends the variables of another user, looked up by user name, to the requesting user.
 */
public class GetUserVariablesTransaction extends SinglePersonTransaction {

    private final People people;
    private final GatewaySender gateways;

    public GetUserVariablesTransaction(People people, GatewaySender gateways) {
        super(people);
        this.people = people;
        this.gateways = gateways;
    }

    @Override
    protected void execute(InternalMessage registryMessage, ConnectedUser user) {
        ClientGetUserVariablesRequestMessage request = (ClientGetUserVariablesRequestMessage) registryMessage.getMessage();
        ClientGetUserVariablesResponseMessage response = new ClientGetUserVariablesResponseMessage();
        response.setRequestId(request.getRequestId());

        User targetUser = people.getUserByUserName(request.getUserName());
        response.setUserName(request.getUserName());
        // An empty name list means no filter, so every variable of the target user is returned.
        // Otherwise only variables named in the list are added, and requested names the user lacks
        // are skipped without notice. A user name that is not logged in gets no variables.
        Collection<String> variableNames = request.getUserVariableNames();
        if (targetUser != null) {
            Collection<UserVariable> variables = targetUser.getUserVariables();
            for (UserVariable variable : variables) {
                if (variableNames.isEmpty() || variableNames.contains(variable.getName())) {
                    response.addVariable(variable.getName(), variable.getValue());
                }
            }
        }

        gateways.sendMessageToUser(response, user);
    }

    
}
