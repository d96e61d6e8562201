/*
 * Resolves deliveries to connected users and hands them to the gateway sender as DeliveryRequests.
 * Both collaborators are injected by setters and held in volatile fields, and until both are set
 * every delivery is silently dropped. Recipients that are not connected are skipped.
 */
package com.galvitix.electroserver5.entities.managers;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.ConnectedUsers;
import com.galvitix.electroserver5.entities.DeliveryRequest;
import com.galvitix.electroserver5.entities.MultiUserDelivery;
import com.galvitix.electroserver5.entities.SingleUserDelivery;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeliveryManagerImpl implements DeliveryManager {

    private static final Logger logger =
            LoggerFactory.getLogger(DeliveryManagerImpl.class);

    private volatile ConnectedUsers connectedUsers;

    private volatile GatewaySender gateways;

    public void setConnectedUsers(ConnectedUsers connectedUsers) {
        this.connectedUsers = connectedUsers;
    }

    public void setGateways(GatewaySender gateways) {
        this.gateways = gateways;
    }

    @Override
    public void deliver(SingleUserDelivery delivery) {
        // Sends nothing if the target is not connected or delivery.deliver() returns false.
        if (null != delivery && null != connectedUsers && null != gateways) {
            ConnectedUser user = connectedUsers.get(delivery.getForUser());
            if (null != user && delivery.deliver()) {
                logger.info("sending message to {}", user);
                gateways.processDeliveryRequest(new DeliveryRequest(delivery.getMessage(), user));
            }
        }

    }

    @Override
    public void deliver(MultiUserDelivery delivery) {
        if (null != delivery && null != connectedUsers && null != gateways && !delivery.isDelivered()) {
            BitSet needsDelivery = delivery.getNeedsDelivery();
            // needsDelivery.size() is the BitSet's bit capacity, used here only as a sizing hint.
            BitSet canDeliverTo = new BitSet(needsDelivery.size());
            // get all the connected users first
            Map<Integer, ConnectedUser> recipients =
                    new HashMap<Integer, ConnectedUser>(needsDelivery.size());
            // Bit i stands for delivery.getForUsers()[i]; only connected users get a bit in
            // canDeliverTo and an entry in recipients.
            for (int i = needsDelivery.nextSetBit(0); i >= 0; i = needsDelivery.nextSetBit(i + 1)) {
                ConnectedUser user = connectedUsers.get(delivery.getForUsers()[i]);
                if (null != user) {
                    canDeliverTo.set(i);
                    recipients.put(i, user);
                }
            }
            // The delivery returns the set of indices to send to; an empty set means nothing is
            // sent.
            canDeliverTo = delivery.deliver(canDeliverTo);
            if (!canDeliverTo.isEmpty()) {
                // flip so the set bits mark the users we can't send to,
                // then remove all of them from the recipients.
                canDeliverTo.flip(0, needsDelivery.length());
                for (int i = canDeliverTo.nextSetBit(0); i >= 0; i = canDeliverTo.nextSetBit(i + 1)) {
                    recipients.remove(i);
                }
                logger.info("sending message to {}", recipients.values());
                gateways.processDeliveryRequest(new DeliveryRequest(delivery.getMessage(), recipients.values()));
            }
        }

    }
}
