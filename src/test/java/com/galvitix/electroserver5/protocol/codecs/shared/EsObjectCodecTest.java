/*
 * The codec test builds an EsObject holding one variable of each DataType, each named after its
 * type. It first checks through iteration that the types cover the whole enum. It then encodes the
 * object with EsObjectCodec into an auto-expanding MINA buffer, decodes it back, and compares
 * equality, iteration order, per-name types and a few nested values. The second test expects an
 * exception when a missing name is read with no default.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.galvitix.electroserver5.entities.exceptions.EsObjectVariableNotFoundException;
import com.galvitix.electroserver5.enumerations.DataType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectEntry;
import com.galvitix.electroserver5.extensions.api.value.Number;
import com.galvitix.electroserver5.protocol.internal.ByteBufferMessageReader;
import com.galvitix.electroserver5.protocol.internal.ByteBufferMessageWriter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.apache.mina.common.ByteBuffer;
import org.junit.Test;

/**
 * EsObject as the codecs use it: one variable of every data type, nested objects and arrays, read
 * back through EsObjectCodec with names, types, order and values intact.
 */
public class EsObjectCodecTest {

    @Test
    public void everyDataTypeNestedObjectsAndArraysSurviveTheCodec() {
        EsObject inner = new EsObject();
        // Non-ASCII characters check that the UTF-8 charset given to the writer and the reader
        // survives the round trip.
        inner.setString("deep", "é ü");
        inner.setNumberArray("n", new Number[] {new Number(1.5), new Number(-2)});

        EsObject o = new EsObject();
        o.setInteger("integer", -7);
        o.setString("string", "text");
        o.setDouble("double", 2.25);
        o.setFloat("float", 1.5f);
        o.setBoolean("boolean", true);
        o.setByte("byte", (byte) -3);
        o.setChar("character", 'Z');
        o.setLong("long", 1L << 40);
        // 300 is outside the byte range.
        o.setShort("short", (short) 300);
        o.setEsObject("esobject", inner);
        o.setEsObjectArray("esobject_array", new EsObject[] {inner, new EsObject()});
        o.setIntegerArray("integer_array", new int[] {1, 2});
        // The empty string checks that a zero-length element is kept.
        o.setStringArray("string_array", new String[] {"a", ""});
        o.setDoubleArray("double_array", new double[] {0.5});
        o.setFloatArray("float_array", new float[] {0.25f, 4f});
        o.setBooleanArray("boolean_array", new boolean[] {true, false});
        o.setByteArray("byte_array", new byte[] {1, -1});
        o.setCharArray("character_array", new char[] {'x', 'y'});
        o.setLongArray("long_array", new long[] {-1L});
        o.setShortArray("short_array", new short[] {5, 6});
        o.setNumber("number", 3.75);
        o.setNumberArray("number_array", new Number[] {new Number(9)});

        // One variable per data type, each named after its type.
        List<String> names = new ArrayList<String>();
        EnumSet<DataType> types = EnumSet.noneOf(DataType.class);
        for (EsObjectEntry entry : o) {
            names.add(entry.getName());
            types.add(entry.getDataType());
            // The names are chosen to equal DataType.getName(), so each entry is tied to its own
            // type.
            assertEquals(entry.getDataType().getName(), entry.getName());
        }
        assertEquals(EnumSet.allOf(DataType.class), types);
        // Equal EnumSets plus a size equal to the enum count mean each type appears exactly once.
        assertEquals(DataType.values().length, o.getSize());

        // Starting at 64 bytes forces the buffer to grow during encoding.
        ByteBufferMessageWriter writer = new ByteBufferMessageWriter(ByteBuffer.allocate(64).setAutoExpand(true), StandardCharsets.UTF_8);
        EsObjectCodec.encode(writer, o);
        EsObject back = EsObjectCodec.decode(new ByteBufferMessageReader(writer.getMessage(), StandardCharsets.UTF_8));

        assertEquals(o, back);
        List<String> backNames = new ArrayList<String>();
        for (EsObjectEntry entry : back) {
            backNames.add(entry.getName());
            assertEquals(o.getDataType(entry.getName()), entry.getDataType());
        }
        // Order is checked apart from equals, with a list built from each iteration.
        assertEquals("insertion order", names, backNames);
        assertEquals("é ü", back.getEsObject("esobject").getString("deep"));
        assertEquals(-2, back.getEsObjectArray("esobject_array")[0].getNumberArray("n")[1].getValue(), 0);
        // The empty EsObject comes back as an object of size 0.
        assertEquals(0, back.getEsObjectArray("esobject_array")[1].getSize());
        assertArrayEquals(new byte[] {1, -1}, back.getByteArray("byte_array"));
        assertEquals(1L << 40, back.getLong("long"));
        assertEquals('Z', back.getChar("character"));
    }

    @Test(expected = EsObjectVariableNotFoundException.class)
    public void anAbsentNameHasNoValueWithoutADefault() {
        new EsObject().getInteger("missing");
    }
}
