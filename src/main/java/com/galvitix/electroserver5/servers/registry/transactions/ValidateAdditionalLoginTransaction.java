/*
 * Handles a client's answer to an additional-login check. The client id from the message's single
 * delivery detail, plus the secret and approval flag, go to People for validation. If a registry
 * client comes back, it gets a login response carrying the request id and the outcome. On success
 * the reply goes through the client's own new delivery detail; on failure it carries the error and
 * asks the gateway to disconnect the client after sending. When no client comes back, nothing is
 * sent.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.RegistryClient;
import com.galvitix.electroserver5.entities.ValidateLoginResults;
import com.galvitix.electroserver5.messages.client.request.ClientValidateAdditionalLoginResponseMessage;
import com.galvitix.electroserver5.messages.client.response.ClientLoginResponseMessage;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.registry.GatewaySender;
import com.galvitix.electroserver5.servers.registry.RegistryTransactionSource;
import com.galvitix.electroserver5.servers.transactions.Transaction;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidateAdditionalLoginTransaction implements Transaction<RegistryTransactionSource> {

    private static final Logger logger = LoggerFactory.getLogger(ValidateAdditionalLoginTransaction.class);
    private final People people;
    private final GatewaySender gateways;

    public ValidateAdditionalLoginTransaction(People people, GatewaySender gateways) {
        this.people = people;
        this.gateways = gateways;
    }

    @Override
    public void execute(InternalMessage registryMessage, RegistryTransactionSource connection) {
        if (logger.isInfoEnabled()) {
            logger.info("Registry - ValidateAdditionalLoginTransaction.execute");
        }
        List<DeliveryDetail> details = registryMessage.getDeliveryDetails();
        // The assert only runs when assertions are enabled; get(0) below still needs at least one
        // detail.
        assert details.size() == 1 : "should have a single delivery detail: " + details;
        ClientValidateAdditionalLoginResponseMessage validationResponse = (ClientValidateAdditionalLoginResponseMessage) registryMessage.getMessage();
        ValidateLoginResults results = people.validateAdditionalLogin(details.get(0).getClientId(), validationResponse.getSecret(), validationResponse.isApproved());
        RegistryClient client = results.getRegistryClient();
        // With no client there is no one to reply to, so the message is dropped with no response.
        if (null != client) {
            ClientLoginResponseMessage response = new ClientLoginResponseMessage();
            response.setRequestId(registryMessage.getRequestId());
            response.setSuccessful(results.isSuccess());
            DeliveryDetail detail;
            if (results.isSuccess()) {
                detail = client.newDeliveryDetail();
            } else {
                response.setError(results.getError());
                // On failure the detail is built straight from the client id with a second
                // argument of 0, not from newDeliveryDetail().
                detail = new DeliveryDetail(client.getClientId(), 0);
                response.setDisconnectClientAfterSending(true);
            }
            gateways.sendMessageToClient(detail, response);
        }
    }
}
