/*
 * Performs the RTMP handshake on each new connection before passing bytes up the filter chain. A
 * per-session state moves from CLIENT_REQUEST to CLIENT_ACK to ESTABLISHED. The client's 0x03 plus
 * 1536 bytes is answered with 0x03, 1536 zero bytes and an echo of the client's block, and the
 * client's next 1536 bytes are taken as the ack. Partial reads are kept in a session attribute and
 * joined with the next read, and bytes beyond one stage are carried into the next.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoFilter;
import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HandshakeFilter extends IoFilterAdapter {
    private static final Logger logger = LoggerFactory.getLogger(HandshakeFilter.class);
    /**
     * 1536 zero bytes: the server's handshake block, and the value the client's ack is compared
     * against.
     */
    private static final ByteBuffer HANDSHAKE = ByteBuffer.allocate(1536).fill((byte) 0, 1536).flip();

    enum State {
        CLIENT_REQUEST, // read 0x03 + 1536 bytes. Write 0x03 + 1536 * 2 bytes back
        CLIENT_ACK,     // read the client's 1536 byte ack of the server handshake
        ESTABLISHED     // normal flow
    }

    @Override
    public void messageReceived(IoFilter.NextFilter nextFilter, IoSession session, Object raw) throws Exception {
        ByteBuffer message = (ByteBuffer) raw;
        switch (getState(session)) {
            case CLIENT_REQUEST:
                clientRequest(message, session, nextFilter);
                break;
            case CLIENT_ACK:
                clientAck(message, session, nextFilter);
                break;
            case ESTABLISHED:
                nextFilter.messageReceived(session, message);
                break;
        }
    }

    private void clientAck(ByteBuffer received, IoSession session, IoFilter.NextFilter nextFilter) {
        ByteBuffer ack = addSavedBuffer(session, received).setAutoExpand(true);
        // With fewer than 1536 bytes, keep them and wait for more.
        if (ack.remaining() >= 1536) {
            int limit = ack.limit();
            // Limit the view to exactly the 1536-byte ack for the comparison, keeping the real
            // limit so it can be restored afterwards.
            ack.limit(ack.position() + 1536);
            if (!ack.equals(HANDSHAKE) && ack.remaining() != HANDSHAKE.remaining()) {
                logger.debug("Ack {} did not equal handshake, closing connection {}", ack, session);
                session.close();
            }
            else {
                // Restore the limit and step past the ack; any bytes after it are already normal
                // traffic and go up the chain.
                ack.limit(limit).skip(1536);
                setState(session, State.ESTABLISHED);
                if (ack.remaining() > 0) {
                    nextFilter.messageReceived(session, ack);
                }
            }
        }
        else {
            setSavedBuffer(session, ack);
        }
    }

    /**
     * Appends the new bytes after the saved ones and resets to where the saved data began, so the
     * caller reads old and new bytes in order; with nothing saved, the new buffer is used as is.
     */
    private ByteBuffer addSavedBuffer(IoSession session, ByteBuffer buffer) {
        ByteBuffer saved = (ByteBuffer) session.getAttribute(getClass().getName() + ".buffer");
        return null == saved
                ? buffer
                : saved
                        .mark()
                        .skip(saved.remaining())
                        .put(buffer)
                        .reset();
    }

    private void clientRequest(ByteBuffer received, IoSession session, IoFilter.NextFilter nextFilter) {
        ByteBuffer request = addSavedBuffer(session, received).setAutoExpand(true);
        byte b = request.get();
        if (0x03 == b) {
            // The full 1536-byte client block must follow the 0x03 before a reply is sent.
            if (request.remaining() >= 1536) {
                ByteBuffer response = ByteBuffer.allocate(1 + (2 * 1536));

                // server handshake of zeros, followed by an echo of the client's handshake
                ByteBuffer window = request.slice();
                // The slice starts at the client's block, so limiting it to 1536 copies exactly
                // that block into the reply after the zero block.
                response
                        .put((byte) 0x03)
                        .fill((byte) 0, 1536)
                        .put(window.limit(1536))
                        .flip();

                // store away any remaining bytes
                if (request.skip(1536).remaining() > 0) {
                    // compact moves the leftover bytes, which begin the client's ack, to the
                    // front, and flip makes them readable for clientAck.
                    setSavedBuffer(session, request.compact().flip());
                }

                setState(session, State.CLIENT_ACK);
                // filterWrite on nextFilter sends the raw reply toward the connection without
                // passing it through the filters above this one.
                nextFilter.filterWrite(session, new IoFilter.WriteRequest(response));
            }
            else {
                // Step back over the 0x03 so the next attempt reads it again together with the
                // rest of the block.
                setSavedBuffer(session, request.position(request.position() - 1));
            }
        }
        else {
            // Any first byte other than 0x03 closes the connection.
            logger.debug("Request from {} started with {}, not 3", session, b);
            session.close();
        }
    }

    private void setSavedBuffer(IoSession session, ByteBuffer buffer) {
        session.setAttribute(getClass().getName() + ".buffer", buffer);
    }

    private static State getState(IoSession session) {
        State state = (State) session.getAttribute(State.class.getName());
        // A session with no state yet is at the start of the handshake.
        if (null == state) {
            state = State.CLIENT_REQUEST;
            setState(session, state);
        }
        return state;
    }

    private static void setState(IoSession session, State state) {
        session.setAttribute(State.class.getName(), state);
    }
}
