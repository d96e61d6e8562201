/*
 * Outbound channel to the registry with three write overloads; GatewayServer reports its startup
 * exceptions through it.
 */
package com.galvitix.electroserver5.servers.gateway;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.messages.internal.InternalMessage;

public interface RegistrySender {

    void write(Message message);
    void write(DeliveryDetail detail, Message message);

    void write(InternalMessage message);
}
