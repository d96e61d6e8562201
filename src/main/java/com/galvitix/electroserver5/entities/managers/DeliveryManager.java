package com.galvitix.electroserver5.entities.managers;

import com.galvitix.electroserver5.entities.MultiUserDelivery;
import com.galvitix.electroserver5.entities.SingleUserDelivery;

/**
 * The delivery manager is responsible for figuring out where to send messages.
 *
 */
public interface DeliveryManager {

    /**
     * Sends one message to a single user.
     */
    void deliver(SingleUserDelivery delivery);

    /**
     * Sends one message to several users.
     */
    void deliver(MultiUserDelivery delivery);

}
