/*
 * Handles the lifecycle and traffic of each RTMP client connection for the gateway. On open it
 * builds the per-session helpers that later code finds through the session, then registers a
 * gateway client wrapping the session. On close it disposes the destination and bandwidth helpers
 * and reports the client as disconnected. Each received message is an Event routed by the
 * destination number in its header to the handler reserved for that number in the session's
 * DestinationManager, and any caught exception closes the session.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import com.galvitix.electroserver5.entities.DefaultGatewayClient;
import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.protocol.IOErrorHandler;
import com.galvitix.electroserver5.protocol.mina.AbstractGatewayClientIoHandler;
import com.galvitix.electroserver5.protocol.mina.MinaClientIOSession;
import com.galvitix.electroserver5.protocol.mina.MinaIOProvider;
import com.galvitix.electroserver5.servers.gateway.Clients;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;

import java.util.concurrent.ScheduledExecutorService;

import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlashComIoHandler extends AbstractGatewayClientIoHandler {
    private static final Logger logger = LoggerFactory.getLogger(FlashComIoHandler.class);

    private final ScheduledExecutorService scheduler;
	private final StreamManager streamManager;
    private final RegistrySender sender;
    private final Clients clients;

    public FlashComIoHandler(ScheduledExecutorService scheduler, StreamManager streamManager, RegistrySender connections, Clients clients) {
        super(connections, clients);
        this.streamManager = streamManager;
        this.scheduler = scheduler;
        this.sender = connections;
        this.clients = clients;
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        // The video event manager is passed to the destination manager; the other helpers are not
        // kept here, and this class reaches them later through the session, as the static get
        // calls below show.
        VideoEventManager videoEventManager = new VideoEventManager(session);
        new DestinationManager(session, streamManager, videoEventManager, sender);
        new AMFNumberTracker(session);
        new InvocationCounter(session);
        new BandwidthControl(session, scheduler, sender);

        GatewayClient client = new DefaultGatewayClient(new MinaClientIOSession(session, scheduler, null, sendAndCloseWindow));
        clients.add(client, true);
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        logger.debug("Closing {}", session);

        // The null checks let closing proceed when these helpers were never attached to the
        // session.
        DestinationManager destinationManager = DestinationManager.get(session);
        if (null != destinationManager) {
            destinationManager.dispose();
        }

        BandwidthControl bandwidthControl = BandwidthControl.get(session);
        if (null != bandwidthControl) {
            bandwidthControl.dispose();
        }

        clientDisconnected(MinaIOProvider.getClient(session));
    }

    public void messageReceived(IoSession session, Object message) throws Exception {
        Event event = (Event) message;
        int destination = event.getHeader().getDestination();
        // Events sent to a destination with no reserved handler are logged and dropped, and the
        // session stays open.
        DestinationHandler handler = DestinationManager.get(session).get(destination);
        if (null == handler) {
            logger.warn("Attempted to send to unreserved destination {} - {}", destination, event);
        }
        else {
            handler.onEvent(event);
        }
    }

    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        // Ignorable I/O errors are logged only at debug level; in either case the session is
        // closed below.
        if (IOErrorHandler.isIgnorableIOException(cause)) {
            if (logger.isDebugEnabled()) {
                logger.debug("Exception caught in " + session, cause);
            }
        }
        else {
            logger.error("Exception caught in " + session, cause);
        }

        session.close();
    }
}
