/*
 * Handles RTMP traffic on destination 0, the control channel of a session. connect sends bandwidth
 * and ping messages, then decides the connection from the tcUrl, either at once or through a login
 * request whose answer ClientMessageSupportFilter turns into accept or reject. createStream and
 * deleteStream reserve and release stream destinations through the session's DestinationManager.
 * Ping and BytesRead are accepted silently; anything else throws.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.messages.client.request.ClientLoginRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientLoginResponseMessage;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.protocol.mina.MinaIOProvider;
import com.galvitix.electroserver5.protocol.rtmp.messages.BytesRead;
import com.galvitix.electroserver5.protocol.rtmp.messages.Invocation;
import com.galvitix.electroserver5.protocol.rtmp.messages.InvocationResponse;
import com.galvitix.electroserver5.protocol.rtmp.messages.Ping;
import com.galvitix.electroserver5.protocol.rtmp.messages.ServerBandwidth;
import com.galvitix.electroserver5.servers.gateway.RegistrySender;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CoreDestinationHandler implements DestinationHandler {

    private static final Logger logger = LoggerFactory.getLogger(CoreDestinationHandler.class);

    private final IoSession session;
    private final RegistrySender sender;


    public CoreDestinationHandler(IoSession session, RegistrySender sender) {
        this.session = session;
        this.sender = sender;
    }

    /**
     * Nothing to release; the handler holds only references given at construction.
     */
    public void dispose() {
    }

    public void onEvent(Event event) throws Exception {
        Object payload = event.getPayload();
        if (payload instanceof Invocation) {
            Invocation invocation = (Invocation) payload;
            if ("connect".equals(invocation.getMethod())) {
                connect(session, event, invocation);
            } else if ("createStream".equals(invocation.getMethod())) {
                // reserve blocks while all 4096 stream numbers are taken; the chosen number is the
                // invocation result.
                session.write(new Event(event.getHeader(), new InvocationResponse(invocation.getId(), DestinationManager.get(session).reserve())));
            } else if ("deleteStream".equals(invocation.getMethod())) {
                // The first argument is the stream number to free; release ignores an unknown
                // number, and the reply still carries a null result.
                DestinationManager.get(session).release(((Number) invocation.getArgs().get(0)).intValue());
                session.write(new Event(event.getHeader(), new InvocationResponse(invocation.getId(), null)));
            } else if ("_error".equals(invocation.getMethod())) {
                logger.error("Error from client {}, {}", session, invocation.getArgs());
            } else {
                throw new UnsupportedOperationException("Unsupported function " + invocation.getMethod() + " on destination 0");
            }
        } else if (payload instanceof Ping) {
            // accepted without a reply
        } else if (payload instanceof BytesRead) {
            // accepted without a reply
        } else {
            throw new UnsupportedOperationException("Unsupported event " + payload + " on destination 0");
        }
    }

    private void connect(IoSession session, Event event, Invocation invocation) {
        // 10 × 1000 × 1000 / 8 = 1,250,000, the 10 Mbps figure in bytes. These three control
        // events are written before any connect reply, so they precede it even when the reply
        // waits on a login.
        session.write(new Event(new AMFHeader(AMFHeader.INFO_NUMBER), new ServerBandwidth(10 * 1000 * 1000 / 8))); //10mbps
        Ping ping = new Ping((short) 8, 0);
        ping.setValue2(1);
        ping.setValue3(117760792);
        session.write(new Event(new AMFHeader(AMFHeader.INFO_NUMBER), ping));
        session.write(new Event(new AMFHeader(AMFHeader.INFO_NUMBER), new Ping((short) 0, 0)));
        // The first connect argument is the client's settings map; only its tcUrl entry is used.
        Map settings = (Map) invocation.getArgs().get(0);
        String target = (String) settings.get("tcUrl");
        ConnectionRequest connectionRequest = new ConnectionRequest(session, event, invocation);
        // A missing tcUrl rejects the connection outright.
        if (null == target) {
            connectionRequest.reject();
        } else if ("rtmp://localhost/es4-testing".equals(target)) {
            connectionRequest.accept();
        } else {
            Pattern targetPattern = Pattern.compile("rtmp://(?:[^/]+)/([^/]+)/([^/]+)/?");
            Matcher m = targetPattern.matcher(target);
            if (m.matches()) {
                String userName;
                try {
                    // URLDecoder also turns '+' into a space
                    userName = URLDecoder.decode(m.group(1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 support is required of every Java platform, so this path is not
                    // expected to run.
                    throw new RuntimeException(e);
                }
                String sharedSecret = m.group(2);
                ClientLoginRequestMessage request = new ClientLoginRequestMessage();
                request.setUserName(userName);
                request.setSharedSecret(sharedSecret);
                request.setProtocol(Protocol.RTMP);
                GatewayClient client = MinaIOProvider.getClient(session);
                DeliveryDetail deliveryDetail = new DeliveryDetail(client.getClientId(), 0);
                // Stored before the login request goes out, so the filter finds it when the login
                // response is written back.
                session.setAttribute("rtmp." + ClientLoginResponseMessage.class.getName(), connectionRequest);
                client.setNotifyRegistryOnDisconnect(true);
                sender.write(deliveryDetail, request);
            } else {
                // A tcUrl that does not match the pattern is rejected.
                connectionRequest.reject();
            }
        }
    }
}
