/*
 * Enumerates the one-byte value markers and maps each code back to its constant; byCode yields
 * null for unmapped bytes.
 */
package com.galvitix.electroserver5.protocol.rtmp.messages;

import java.util.HashMap;
import java.util.Map;

public enum DataType {
    NUMBER(0x00), BOOLEAN(0x01), ASCII_STRING(0x02), GENERIC_OBJECT(0x03), FLASH_MOVIE(
            0x04), NULL(0x05), UNDEFINED(0x06), REFERENCE(0x07), ECMA_ARRAY(
            0x08), END_OBJECT(0x09), STRICT_ARRAY(0x0a), DATE(0x0b), MULTI_BYTE_STRING(
            0x0c), UNSUPPORTED_FEATURE(0x0d), RECORD_SET(0x0e), AML_OBJECT(
            0x0f), TYPED_OBJECT(0x10);

    private final byte code;

    DataType(int code) {
        this.code = (byte) code;
        // Registers in the holder class because an enum constructor may not touch the enum's own
        // non-constant static fields.
        TypesByCode.MAP.put(this.code, this);
    }

    public byte code() {
        return code;
    }

    public static DataType byCode(byte code) {
        return TypesByCode.MAP.get(code);
    }

    private static class TypesByCode {
        private static final Map<Byte, DataType> MAP = new HashMap<Byte, DataType>();
    }
}
