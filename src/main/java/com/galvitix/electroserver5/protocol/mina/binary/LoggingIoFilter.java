/*
 * A pass-through filter that hex-dumps each outbound and inbound byte buffer at debug level,
 * tagged with a name so several instances in one chain can be told apart. It forwards the same
 * buffer it receives.
 */
package com.galvitix.electroserver5.protocol.mina.binary;

import com.galvitix.electroserver5.utils.ByteUtils;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggingIoFilter extends IoFilterAdapter {

    protected final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Printed first in every log line to show which instance logged it.
     */
    private String name;

    public LoggingIoFilter(String name) {
        this.name = name;
    }

    @Override
    public void filterWrite(NextFilter nextFilter, IoSession session, WriteRequest writeRequest) throws Exception {
        ByteBuffer input = (ByteBuffer) writeRequest.getMessage();

        // The guard skips building the hex dump when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("{} filterWrite input {}", name, ByteUtils.hexDumpForBytes(input));
        }

        // Re-wraps the same buffer with the original future, so whoever waits on the write is
        // still told when it completes.
        nextFilter.filterWrite(session, new WriteRequest(input, writeRequest.getFuture()));
    }

    @Override
    public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception {
        ByteBuffer input = (ByteBuffer) message;

        if (logger.isDebugEnabled()) {
            logger.debug("{} messageReceived input {}", name, ByteUtils.hexDumpForBytes(input));
        }

        // Forwards the same buffer object rather than a copy.
        nextFilter.messageReceived(session, input);

    }
}
