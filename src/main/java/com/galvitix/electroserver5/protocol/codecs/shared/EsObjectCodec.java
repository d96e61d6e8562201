/*
 * Serializes EsObject values, and maps of named EsObjects, to and from the binary stream through
 * MessageWriter and MessageReader. An object is written as a flags byte (always 0), an entry
 * count, then for each entry a type-indicator byte, the entry name and a type-specific value;
 * decode reads that same sequence back into a new EsObject. Nested objects and object arrays
 * recurse through encode and decode, so the reader must consume exactly what the writer produced,
 * in the same order, or every later value in the stream is misread.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.enumerations.DataType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectEntry;
import com.galvitix.electroserver5.extensions.api.value.Number;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "unused"})
public class EsObjectCodec {
    
    // Returns the same constant 1024 as the message codecs, though this class does not implement
    // MessageCodec.
    public static int getDefaultMessageSize() {
        return 1024;
    }

    // Writes the entry count as an integer, then each key string followed by its encoded EsObject,
    // in the map's own iteration order; decodeMap reads this layout.
    public static void encodeMap(MessageWriter writer, Map<String, EsObject> map) {
        writer.writeInteger(map.size());
        for (Map.Entry<String, EsObject> entry : map.entrySet()) {
            writer.writeString(entry.getKey());
            EsObjectCodec.encode(writer, entry.getValue());
        }
    }
    
    // Reads the count written by encodeMap, then that many key/object pairs into a HashMap, so
    // order is not kept and a repeated key keeps only its last value; a count of zero or less
    // yields an empty map.
    public static Map<String, EsObject> decodeMap(MessageReader reader) {
        final int count = reader.nextInteger();
        final Map<String, EsObject> output = new HashMap<String, EsObject>();
        for (int i = 0; i < count; i++) {
            output.put(reader.nextString(), EsObjectCodec.decode(reader));
        }
        return output;
    }

    // Computes h = 31*h + c over the characters, since (h << 5) - h equals 31*h, letting int
    // overflow wrap, and keeps only the low 8 bits. For "ab": h = 97, then 97*31 + 98 = 3105, and
    // 3105 & 0xff = 33. Low bytes from 128 to 255 become negative byte values.
    public static byte hashForName(String name) {
        int h = 0;
        char val[] = name.toCharArray();
        int len = val.length;

        for (int i = 0; i < len; i++) {
            h = (h << 5) - h + val[i];
        }
        return (byte)(h & 0xff);
    }

    public static void encode(MessageWriter writer, EsObject object) {
        // The flags byte is always 0; decode reads and discards it, but it must still be written
        // to keep the reader aligned.
        final byte flags = 0;
        writer.writeByte(flags);
        // The count from getSize must equal the number of entries the loop writes, because decode
        // reads exactly that many.
        writer.writeLength(object.getSize());
        final HashSet<Byte> nameHashes = new HashSet<Byte>();
        for (EsObjectEntry entry : object) {
            EsObjectCodec.encodeObjectEntry(writer, entry, nameHashes, flags);
        }
    }

    // Writes one entry as indicator byte, name, then value; the DataType's char indicator is
    // narrowed to a byte here and widened back to a char in decode before the lookup.
    private static void encodeObjectEntry(MessageWriter writer, EsObjectEntry entry, HashSet<Byte> nameHashes, byte flags) {
        final DataType dataType = entry.getDataType();
        writer.writeByte((byte) dataType.getCharIndicator());
        writer.writeString(entry.getName());

        switch (dataType) {
            case Integer:
                writer.writeInteger(entry.getInteger());
                break;
            case String:
                writer.writeString(entry.getString());
                break;
            case Double:
                writer.writeDouble(entry.getDouble());
                break;
            case Float:
                writer.writeFloat(entry.getFloat());
                break;
            case Boolean:
                writer.writeBoolean(entry.getBoolean());
                break;
            case Byte:
                writer.writeByte(entry.getByte());
                break;
            case Character:
                writer.writeCharacter(entry.getChar());
                break;
            case Long:
                writer.writeLong(entry.getLong());
                break;
            case Short:
                writer.writeShort(entry.getShort());
                break;
            // Number values travel as plain doubles; decode wraps each back in a new Number.
            case Number:
                writer.writeDouble(entry.getNumber().getValue());
                break;
            case EsObject:
                EsObjectCodec.encode(writer, entry.getEsObject());
                break;
            // Writes the length, then each element as a full nested object with its own flags byte
            // and count.
            case EsObjectArray:
                EsObject[] objectArray = entry.getEsObjectArray();
                writer.writeLength(objectArray.length);
                for (EsObject object : objectArray) {
                    EsObjectCodec.encode(writer, object);
                }
                break;
            case IntegerArray:
                writer.writeIntegerArray(entry.getIntegerArray());
                break;
            case StringArray:
                writer.writeStringArray(entry.getStringArray());
                break;
            case DoubleArray:
                writer.writeDoubleArray(entry.getDoubleArray());
                break;
            case FloatArray:
                writer.writeFloatArray(entry.getFloatArray());
                break;
            case BooleanArray:
                writer.writeBooleanArray(entry.getBooleanArray());
                break;
            case ByteArray:
                writer.writeByteArray(entry.getByteArray());
                break;
            case CharacterArray:
                writer.writeCharacterArray(entry.getCharArray());
                break;
            case LongArray:
                writer.writeLongArray(entry.getLongArray());
                break;
            case ShortArray:
                writer.writeShortArray(entry.getShortArray());
                break;
            // Written as a length followed by raw doubles because decode reads this case with
            // nextDoubleArray, so the two layouts must stay identical.
            case NumberArray:
                Number[] numberArray = entry.getNumberArray();
                writer.writeLength(numberArray.length);
                for (Number number : numberArray) {
                    writer.writeDouble(number.getValue());
                }
                break;
            // Any DataType without a case here aborts the whole encode with a RuntimeException.
            default:
                throw new RuntimeException("Unable to encode data type " + dataType);
        }
    }

    // Builds a new EsObject by reading the count and then, for each entry, indicator, name and
    // value in the order encodeObjectEntry wrote them, storing each value with the setter for its
    // type.
    public static EsObject decode(MessageReader reader) {
        // flags byte, not used when reading
        reader.nextByte();
        final int count = reader.nextLength();
        final EsObject object = new EsObject();
        for (int i = 0; i < count; i++) {
            // The indicator and then the name are read before any value, matching the write order.
            final char indicator = (char)reader.nextByte();
            final DataType dataType = DataType.findEnumByCharIndicator(indicator);
            final String name = reader.nextString();
            switch (dataType) {
                case Integer:
                    object.setInteger(name, reader.nextInteger());
                    break;
                case String:
                    object.setString(name, reader.nextString());
                    break;
                case Double:
                    object.setDouble(name, reader.nextDouble());
                    break;
                case Float:
                    object.setFloat(name, reader.nextFloat());
                    break;
                case Boolean:
                    object.setBoolean(name, reader.nextBoolean());
                    break;
                case Byte:
                    object.setByte(name, reader.nextByte());
                    break;
                case Character:
                    object.setChar(name, reader.nextCharacter());
                    break;
                case Long:
                    object.setLong(name, reader.nextLong());
                    break;
                case Short:
                    object.setShort(name, reader.nextShort());
                    break;
                case Number:
                    object.setNumber(name, new Number(reader.nextDouble()));
                    break;
                case EsObject:
                    object.setEsObject(name, EsObjectCodec.decode(reader));
                    break;
                case EsObjectArray:
                    // Decodes each nested object in turn before building the array, so a length of
                    // zero gives an empty EsObject[].
                    final int objCount = reader.nextLength();
                    final List<EsObject> objectList = new ArrayList<EsObject>();
                    for (int j = 0; j < objCount; j++) {
                        objectList.add(EsObjectCodec.decode(reader));
                    }
                    object.setEsObjectArray(name, objectList.toArray(new EsObject[objectList.size()]));
                    break;
                case IntegerArray:
                    object.setIntegerArray(name, reader.nextIntegerArray());
                    break;
                case StringArray:
                    object.setStringArray(name, reader.nextStringArray());
                    break;
                case DoubleArray:
                    object.setDoubleArray(name, reader.nextDoubleArray());
                    break;
                case FloatArray:
                    object.setFloatArray(name, reader.nextFloatArray());
                    break;
                case BooleanArray:
                    object.setBooleanArray(name, reader.nextBooleanArray());
                    break;
                case ByteArray:
                    object.setByteArray(name, reader.nextByteArray());
                    break;
                case CharacterArray:
                    object.setCharArray(name, reader.nextCharacterArray());
                    break;
                case LongArray:
                    object.setLongArray(name, reader.nextLongArray());
                    break;
                case ShortArray:
                    object.setShortArray(name, reader.nextShortArray());
                    break;
                case NumberArray:
                    // Wraps each double in a new Number and keeps the order; for example, doubles
                    // {1.5, 2.0} become two Number elements.
                    double[] doubles = reader.nextDoubleArray();
                    Number[] numberArray = new Number[doubles.length];
                    for(int j=0; j<numberArray.length; j++) {
                        numberArray[j] = new Number(doubles[j]);
                    }
                    object.setNumberArray(name, numberArray);
                    break;
                // As in the encoder, an unhandled type aborts with a RuntimeException.
                default:
                    throw new RuntimeException("Unable to encode data type " + dataType);
            }
        }
        return object;
    }
}
