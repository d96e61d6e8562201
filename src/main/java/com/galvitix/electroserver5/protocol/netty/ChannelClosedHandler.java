/*
 * Cleans up when a channel disconnects. It unbinds and destroys the channel's GatewayClient and
 * drops the channel from the group. For clients marked to notify the registry, it queues a
 * disconnect message to the registry on a separate executor. The event is then passed on to the
 * next handler.
 */
package com.galvitix.electroserver5.protocol.netty;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.messages.internal.InternalClientDisconnectedMessage;
import com.galvitix.electroserver5.servers.gateway.Clients;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;

import java.util.concurrent.ScheduledExecutorService;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelLocal;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.group.ChannelGroup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChannelClosedHandler extends SimpleChannelHandler {

    private static final Logger logger = LoggerFactory.getLogger(ChannelClosedHandler.class);
    private final Clients clients;
    private final ChannelGroup channelGroup;
    private final ChannelLocal<GatewayClient> gatewayClientChannelLocal;
    private final RegistrySender sender;
    private final ScheduledExecutorService scheduler;

    public ChannelClosedHandler(Clients clients, ChannelGroup channelGroup,
            ChannelLocal<GatewayClient> gatewayClientChannelLocal,
            RegistrySender sender,
            ScheduledExecutorService scheduler) {
        this.clients = clients;
        this.channelGroup = channelGroup;
        this.gatewayClientChannelLocal = gatewayClientChannelLocal;
        this.sender = sender;
        this.scheduler = scheduler;
    }

    @Override
    public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        GatewayClient client = gatewayClientChannelLocal.get(ctx.getChannel());
        // The client is read first, because once the binding is removed the ChannelLocal no longer
        // returns it.
        gatewayClientChannelLocal.remove(ctx.getChannel());
        clients.destroyClient(client);
        channelGroup.remove(ctx.getChannel());
        // When no client was bound, no notification is sent.
        if (client != null && client.isNotifyRegistryOnDisconnect()) {
            // The id and the message are captured now, so the queued task never reads the
            // destroyed client.
            final long id = client.getClientId();
            final InternalClientDisconnectedMessage clientDisconnected = new InternalClientDisconnectedMessage(id);
            logger.info("Informing registry that clientId: {} has dropped, later.", id);
            // The send runs on the scheduler instead of on the I/O thread that is handling this
            // event.
            scheduler.submit(new Runnable() {
                @Override
                public void run() {
                    sender.write(new DeliveryDetail(id, clientDisconnected.getMessageNumber()), clientDisconnected);
                }
            });
        }
        super.channelDisconnected(ctx, e);
    }
}
