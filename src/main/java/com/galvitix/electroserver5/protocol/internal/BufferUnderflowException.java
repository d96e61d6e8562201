package com.galvitix.electroserver5.protocol.internal;

import org.apache.mina.common.ByteBuffer;

/**
 * Thrown to indicate that there is not enough data in the buffer.
 */
public class BufferUnderflowException
        extends java.nio.BufferUnderflowException {

    private final ByteBuffer buffer;

    public BufferUnderflowException(ByteBuffer buffer, Throwable e) {
        this.buffer = buffer;
        initCause(e);
    }

    @Override
    public String getMessage() {
        return "Buffer underflow: " + buffer;
    }
}
