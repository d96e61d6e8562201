/*
 * Encodes values into a growing buffer in the marker-and-body format that DataInput reads back,
 * with write choosing the encoding from the value's runtime class. Each instance accumulates into
 * one buffer that starts at 1024 bytes and expands as needed; callers flip the buffer from
 * getBuffer before sending it.
 */
package com.galvitix.electroserver5.protocol.rtmp.messages;

import java.nio.charset.Charset;
import java.util.Map;

import org.apache.mina.common.ByteBuffer;

public class DataOutput {
    private static final Charset US_ASCII = Charset.forName("US-ASCII");
    private final ByteBuffer buffer = ByteBuffer.allocate(1024).setAutoExpand(
            true);

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public void writeAsciiString(String s) {
        buffer.put(DataType.ASCII_STRING.code());
        writeImplicitAsciiString(s);
    }

    private void writeImplicitAsciiString(String s) {
        // The local buffer holds the encoded bytes, and their count becomes the two-byte length
        // prefix that DataInput reads as unsigned.
        java.nio.ByteBuffer buffer = US_ASCII.encode(s);
        this.buffer.putShort((short) buffer.remaining());
        this.buffer.put(buffer);
    }

    public void writeNull() {
        buffer.put(DataType.NULL.code());
    }

    public void writeNumber(Number number) {
        buffer.put(DataType.NUMBER.code());
        buffer.putDouble(number.doubleValue());
    }
    
    public void writeBoolean(boolean b) {
        buffer.put(DataType.BOOLEAN.code());
        buffer.put(b ? (byte) 1 : (byte) 0);
    }

    public void writeGenericObject(Map<String, Object> map) {
        buffer.put(DataType.GENERIC_OBJECT.code());
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            writeImplicitAsciiString(entry.getKey());
            write(entry.getValue());
        }
        // A zero key length followed by END_OBJECT is the terminator that DataInput stops at.
        buffer.putShort((short) 0);
        buffer.put(DataType.END_OBJECT.code());
    }

    public void write(Object o) {
        if (null == o) {
            writeNull();
        } else if (o instanceof Number) {
            writeNumber((Number) o);
        } else if (o instanceof String) {
            writeAsciiString((String) o);
        } else if (o instanceof Boolean) {
            writeBoolean((Boolean) o);
        } else if (o instanceof Map) {
            writeGenericObject((Map<String, Object>) o);
        } else {
            throw new IllegalArgumentException("Unable to write "
                    + o.getClass().getName() + " : " + o);
        }
    }
}
