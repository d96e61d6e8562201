/*
 * Delivers a message coming from the registry to one or more gateway clients. execute reads the
 * wrapped message and its delivery details. For each recipient, sendMessage stamps the recipient's
 * own message number on the message before handing it to Clients.
 */
package com.galvitix.electroserver5.servers.gateway.transactions;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.gateway.Clients;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;
import com.galvitix.electroserver5.servers.transactions.Transaction;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForwardToClientTransaction implements Transaction<RegistrySender>{

    private static final Logger logger = LoggerFactory.getLogger(ForwardToClientTransaction.class);
    
    private final Clients clients;

    public ForwardToClientTransaction(Clients clients) {
        this.clients = clients;
    }

    public void execute(InternalMessage registryMessage, RegistrySender source) {
        Message clientMessage = registryMessage.getMessage();
        List<DeliveryDetail> details = registryMessage.getDeliveryDetails();
        if(logger.isInfoEnabled()) {
            logger.info("Forward to Client: registryMessage.getDeliveryDetails(): "+details);
        }
        // One recipient gets the original object. With several, each gets a clone because
        // sendMessage overwrites the message number: details (7, #12) and (9, #40) yield two
        // copies numbered 12 and 40. An empty list sends nothing.
        if(1 == details.size()) {
            sendMessage(clientMessage, details.get(0));
        } else {
            for(DeliveryDetail detail : details) {
                sendMessage(clientMessage.clone(), detail);
            }
        }
    }

    private void sendMessage(Message message, DeliveryDetail detail) {
        message.setMessageNumber(detail.getMessageNumber());
        clients.sendMessageToClient(detail.getClientId(), message);
    }
    
}
