/*
 * Passes each outbound message straight through as a byte buffer, so the writers must already have
 * produced its final wire form. A message that is not a ByteBuffer fails with ClassCastException.
 */
package com.galvitix.electroserver5.protocol.mina.binary;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public final class NoopEncoder extends ProtocolEncoderAdapter {

    @Override
    public void encode(IoSession session, Object messageIn, ProtocolEncoderOutput out) throws Exception {
        out.write((ByteBuffer) messageIn);
    }
}
