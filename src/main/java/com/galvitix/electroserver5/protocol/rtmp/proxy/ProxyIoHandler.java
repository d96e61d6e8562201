/*
 * Terminal handler for both proxy directions: it replies to nothing, passes each decoded message
 * to PacketLogger tagged with the direction fixed at construction, and logs session failures.
 */
package com.galvitix.electroserver5.protocol.rtmp.proxy;

import com.galvitix.electroserver5.protocol.rtmp.PacketLogger;

import org.apache.mina.common.IoHandlerAdapter;
import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ProxyIoHandler extends IoHandlerAdapter {
    private final static Logger logger = LoggerFactory.getLogger(ProxyIoHandler.class);

    /**
     * The acceptor side of the proxy passes in and the connector side passes out.
     */
    private final PacketLogger.Direction direction;

    ProxyIoHandler(PacketLogger.Direction direction) {
        this.direction = direction;
    }

    public void messageReceived(IoSession session, Object message) throws Exception {
        PacketLogger.log(message, direction, session, false);
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        logger.error("Session " + session + " has failed", cause);
    }
}
