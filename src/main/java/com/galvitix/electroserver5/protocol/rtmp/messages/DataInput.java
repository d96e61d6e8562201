/*
 * Decodes typed values from a byte buffer, where each value is a one-byte type marker followed by
 * its body, advancing the buffer as it reads. read peeks at the marker to pick a reader, and each
 * reader consumes the marker through assertType before reading its body. Objects and ECMA arrays
 * hold length-prefixed keys and values up to a zero length and an END_OBJECT marker, with values
 * read recursively, so nesting follows the data.
 */
package com.galvitix.electroserver5.protocol.rtmp.messages;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.common.ByteBuffer;

public class DataInput {

    private static final Charset US_ASCII = Charset.forName("US-ASCII");

    private final ByteBuffer buffer;

    public DataInput(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Markers other than the six handled here, such as ECMA_ARRAY, throw; readEcmaArray must be
     * called directly.
     */
    public Object read() {
        DataType type = peekDataType();
        switch (type) {
            case ASCII_STRING:
                return readAsciiString();
            case NUMBER:
                return readNumber();
            case GENERIC_OBJECT:
                return readGenericObject();
            case BOOLEAN:
                return readBoolean();
            case NULL:
            case UNDEFINED:
                assertType(type);
                return null;
            default:
                throw new UnsupportedOperationException("Unable to read "
                        + type);
        }
    }

    public boolean readBoolean() {
        assertType(DataType.BOOLEAN);
        // Any byte other than 1 reads as false.
        return 1 == buffer.get();
    }

    private Map<String, Object> readGenericObject() {
        Map<String, Object> map = new HashMap<String, Object>();
        assertType(DataType.GENERIC_OBJECT);
        while (true) {
            String key = readImplicitAsciiString();
            if (null == key)
                break;
            Object value = read();
            map.put(key, value);
        }
        assertType(DataType.END_OBJECT);
        return map;
    }

    public double readNumber() {
        assertType(DataType.NUMBER);
        return buffer.getDouble();
    }

    public String readAsciiString() {
        assertType(DataType.ASCII_STRING);
        return readImplicitAsciiString();
    }

    /**
     * A zero length prefix returns null, which ends an object's keys; a length of 3 decodes the
     * next three bytes and moves the position past all five. The limit is narrowed so decode sees
     * exactly those bytes, then restored.
     */
    private String readImplicitAsciiString() {
        int length = buffer.getUnsignedShort();
        if (0 == length) {
            return null;
        }
        int limit = buffer.limit();
        String value = US_ASCII.decode(
                buffer.limit(buffer.position() + length).buf()).toString();
        buffer.limit(limit);
        return value;
    }

    private DataType peekDataType() {
        byte code = buffer.get(buffer.position());
        DataType type = DataType.byCode(code);
        if (null == type) {
            throw new UnsupportedOperationException("Unknown data type 0x"
                    + Integer.toHexString(code & 0xff));
        }
        return type;
    }

    private void assertType(DataType expectedType) {
        byte actualType = buffer.get();
        if (expectedType.code() != actualType) {
            throw new IllegalStateException("Expected a " + expectedType
                    + " but got a " + actualType);
        }
    }

    public Map<String, Object> readEcmaArray() {
        assertType(DataType.ECMA_ARRAY);
        int count = buffer.getInt();
        // Clamps the declared count into the range from 0 to the remaining bytes, so -5 gives 0
        // and 1000000 with 100 bytes left gives 100; the count only sizes the map, and entries are
        // read until the terminator.
        int capacity = Math.max(0, Math.min(count, buffer.remaining()));
        Map<String, Object> items = new HashMap<String, Object>(capacity);
        String key;
        while (null != (key = readImplicitAsciiString())) {
            items.put(key, read());
        }
        assertType(DataType.END_OBJECT);
        return items;
    }
}
