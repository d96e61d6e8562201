/*
 * Keeps the parent's read-side conversion but overrides filterWrite to hand each write request
 * straight to the next filter, so whatever the parent does on writes is bypassed.
 */
package com.galvitix.electroserver5.protocol.rtmp.proxy;

import com.galvitix.electroserver5.protocol.rtmp.messages.MessageConversionFilter;

import org.apache.mina.common.IoFilter;
import org.apache.mina.common.IoSession;

/**
 * Converts incoming messages only; writes are passed through unchanged
 */
class ReadOnlyMessageConversionFilter extends MessageConversionFilter {
    @Override
    public void filterWrite(IoFilter.NextFilter nextFilter, IoSession session, IoFilter.WriteRequest writeRequest) throws Exception {
        nextFilter.filterWrite(session, writeRequest);
    }
}
