package com.galvitix.electroserver5.protocol.mina;

import java.nio.charset.Charset;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoFilterChain;
import org.apache.mina.common.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.support.SimpleProtocolDecoderOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A codec filter that drops a leading "&lt;policy-file-request/&gt;" and its NUL terminator from
 * each buffer it reads, as PolicyFileRequestIgnoringDecoder does for Netty, and decodes the rest.
 * <p>
 * It can sit in one chain behind another ProtocolCodecFilter, as the HTTP tunnel needs: the
 * one-codec check is skipped, and its decoder state lives under keys of its own rather than the
 * session keys that ProtocolCodecFilter shares between instances. Writes pass through unchanged;
 * what reaches it is already encoded, or is meant for a filter nearer the head.
 */
public class IgnoreStreamInitProtocolCodecFilter extends ProtocolCodecFilter {

    private static final Logger logger = LoggerFactory.getLogger(IgnoreStreamInitProtocolCodecFilter.class);

    private static final String DECODER = IgnoreStreamInitProtocolCodecFilter.class.getName() + ".decoder";
    private static final String DECODER_OUT = IgnoreStreamInitProtocolCodecFilter.class.getName() + ".decoderOut";
    private static final byte[] STREAM_INIT = "<policy-file-request/>\0".getBytes(Charset.forName("US-ASCII"));

    private final ProtocolCodecFactory factory;

    public IgnoreStreamInitProtocolCodecFilter(ProtocolCodecFactory factory) {
        super(factory);
        this.factory = factory;
    }

    @Override
    public void onPreAdd(IoFilterChain parent, String name, NextFilter nextFilter) throws Exception {
        // No check for another codec filter: sharing a chain is the point of this class.
    }

    @Override
    public void onPostRemove(IoFilterChain parent, String name, NextFilter nextFilter) throws Exception {
        disposeDecoder(parent.getSession());
    }

    @Override
    public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception {
        if (!(message instanceof ByteBuffer)) {
            nextFilter.messageReceived(session, message);
            return;
        }
        ByteBuffer in = (ByteBuffer) message;
        skipStreamInit(in);
        ProtocolDecoder decoder = getDecoder(session);
        ProtocolDecoderOutput out = getDecoderOut(session, nextFilter);
        try {
            synchronized (out) {
                decoder.decode(session, in, out);
            }
        } catch (ProtocolDecoderException e) {
            throw e;
        } catch (Exception e) {
            throw new ProtocolDecoderException(e);
        } finally {
            in.release();
            out.flush();
        }
    }

    @Override
    public void filterWrite(NextFilter nextFilter, IoSession session, WriteRequest writeRequest) throws Exception {
        nextFilter.filterWrite(session, writeRequest);
    }

    @Override
    public void sessionClosed(NextFilter nextFilter, IoSession session) throws Exception {
        ProtocolDecoder decoder = (ProtocolDecoder) session.getAttribute(DECODER);
        ProtocolDecoderOutput out = (ProtocolDecoderOutput) session.getAttribute(DECODER_OUT);
        try {
            if (null != decoder && null != out) {
                decoder.finishDecode(session, out);
            }
        } finally {
            disposeDecoder(session);
            if (null != out) {
                out.flush();
            }
        }
        nextFilter.sessionClosed(session);
    }

    /**
     * Moves the position past the request when the buffer starts with it.
     */
    private static void skipStreamInit(ByteBuffer in) {
        if (in.remaining() < STREAM_INIT.length) {
            return;
        }
        int start = in.position();
        for (int i = 0; i < STREAM_INIT.length; i++) {
            if (in.get(start + i) != STREAM_INIT[i]) {
                return;
            }
        }
        logger.debug("<policy-file-request/> received, skipping.");
        in.position(start + STREAM_INIT.length);
    }

    private ProtocolDecoder getDecoder(IoSession session) throws Exception {
        ProtocolDecoder decoder = (ProtocolDecoder) session.getAttribute(DECODER);
        if (null == decoder) {
            decoder = factory.getDecoder();
            session.setAttribute(DECODER, decoder);
        }
        return decoder;
    }

    private static ProtocolDecoderOutput getDecoderOut(IoSession session, NextFilter nextFilter) {
        ProtocolDecoderOutput out = (ProtocolDecoderOutput) session.getAttribute(DECODER_OUT);
        if (null == out) {
            out = new SimpleProtocolDecoderOutput(session, nextFilter);
            session.setAttribute(DECODER_OUT, out);
        }
        return out;
    }

    private static void disposeDecoder(IoSession session) throws Exception {
        session.removeAttribute(DECODER_OUT);
        ProtocolDecoder decoder = (ProtocolDecoder) session.removeAttribute(DECODER);
        if (null != decoder) {
            decoder.dispose(session);
        }
    }
}
