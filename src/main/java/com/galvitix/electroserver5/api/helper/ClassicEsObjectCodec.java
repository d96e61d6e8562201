/*
 * Converts EsObject values to and from two interchangeable encodings: a binary one held in a
 * ByteBuffer and a text one held in a StringBuilder. encode and decode walk an object entry by
 * entry and talk only to the MessageWriter and MessageReader interfaces, so either encoding can
 * sit underneath them. Each entry is its type indicator, its name and then a type-specific value,
 * with nested objects and arrays handled by recursion. The flatten and unflatten methods tie
 * encode and decode to the binary writer and reader and store the resulting bytes on the flattened
 * object. The order of reads in decode must match the order of writes in encode exactly.
 */
package com.galvitix.electroserver5.api.helper;

import com.galvitix.electroserver5.api.EsFlattenedEsObject;
import com.galvitix.electroserver5.api.EsFlattenedEsObjectRO;
import com.galvitix.electroserver5.enumerations.DataType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectEntry;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.extensions.api.value.Number;
import com.galvitix.electroserver5.utils.HexUtils;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Encodes and decodes EsObjects to and from their flattened wire representation.
 */
public class ClassicEsObjectCodec {

    /**
     * Encodes into a buffer that starts at 1024 bytes and grows as needed, then copies just the
     * written bytes into a new array. For example, an object with one Integer entry named "a"
     * yields 13 bytes: a 4-byte count, a 2-byte indicator, a 2-byte name length plus 1 name byte,
     * and a 4-byte value.
     */
    public static EsFlattenedEsObject flattenEsObject(EsObject esObject) {
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        ByteBufferMessageWriter writer = new ByteBufferMessageWriter(buffer);
        encode(writer, esObject);
        // The writer swaps in a larger buffer when it runs out of room, so the local reference
        // must be re-read here; the original buffer may hold only part of the data.
        buffer = writer.getBuffer();
        // Flipping sets the limit to the end of the written data and the position to zero, so
        // remaining() becomes the encoded length.
        buffer.flip();
        byte[] b = new byte[buffer.remaining()];
        buffer.get(b);
        EsFlattenedEsObject fEsObject = new EsFlattenedEsObject();
        fEsObject.setEncodedEntries(b);
        return fEsObject;
    }

    /**
     * Same steps as the EsObject overload but returns the read-only flattened type; the cast
     * requires the argument to actually be an EsObject at runtime.
     */
    public static EsFlattenedEsObjectRO flattenEsObject(EsObjectRO esObject) {
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        ByteBufferMessageWriter writer = new ByteBufferMessageWriter(buffer);
        encode(writer, (EsObject) esObject);
        buffer = writer.getBuffer();
        buffer.flip();
        byte[] b = new byte[buffer.remaining()];
        buffer.get(b);
        EsFlattenedEsObjectRO fEsObject = new EsFlattenedEsObjectRO();
        fEsObject.setEncodedEntries(b);
        return fEsObject;
    }

    /**
     * Wraps the stored bytes without copying them and decodes from position zero; a truncated
     * array surfaces as the Error thrown by the reader's underflow handling.
     */
    public static EsObject unflattenEsObjectRO(EsFlattenedEsObjectRO fEsObject) {
        byte[] b = fEsObject.getEncodedEntries();
        ByteBuffer buffer = ByteBuffer.wrap(b);
        ByteBufferMessageReader reader = new ByteBufferMessageReader(buffer);
        return decode(reader);
    }

    /**
     * Same as unflattenEsObjectRO, for the writable flattened type.
     */
    public static EsObject unflattenEsObject(EsFlattenedEsObject fEsObject) {
        byte[] b = fEsObject.getEncodedEntries();
        ByteBuffer buffer = ByteBuffer.wrap(b);
        ByteBufferMessageReader reader = new ByteBufferMessageReader(buffer);
        return decode(reader);
    }

    /**
     * Writes the entry count and then each entry, so the count must equal the number of entries
     * the iteration yields, because decode reads exactly that many. Nested objects come back here
     * through encodeObjectEntry, so a nested object is laid out exactly like a top-level one.
     */
    public static void encode(MessageWriter writer, EsObject object) {
        // write the total number of entries first
        writer.writeInteger(object.getSize());
        // iterate over the objectEntries
        for (EsObjectEntry entry : object) {
            encodeObjectEntry(writer, entry);
        }
    }

    /**
     * Writes a single entry as its type indicator, its name and then its value.
     */
    private static void encodeObjectEntry(MessageWriter writer, EsObjectEntry entry) {
        // The indicator is a char, so it takes two bytes with the binary writer and one character
        // with the text writer; decode maps it back to a DataType with findEnumByCharIndicator.
        DataType dataType = entry.getDataType();
        writer.writeCharacter(dataType.getCharIndicator());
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
            // A Number is stored as a plain double, and decode wraps that double back in a new
            // Number.
            case Number:
                writer.writeDouble(entry.getNumber().getValue());
                break;
            // The nested object carries its own entry count, so decode can find its end without
            // any overall length.
            case EsObject:
                encode(writer, entry.getEsObject());
                break;
            // The array length is written before the objects so decode knows how many nested
            // decode calls to make.
            case EsObjectArray:
                EsObject[] objectArray = entry.getEsObjectArray();
                writer.writeInteger(objectArray.length);
                for (EsObject object : objectArray) {
                    encode(writer, object);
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
            // The length followed by doubles matches the DoubleArray layout, which lets decode
            // read this case with nextDoubleArray.
            case NumberArray:
                Number[] numberArray = entry.getNumberArray();
                writer.writeInteger(numberArray.length);
                for (Number number : numberArray) {
                    writer.writeDouble(number.getValue());
                }
                break;
            // Any DataType without a case above stops encoding with an exception instead of
            // writing an entry the decoder could not read.
            default:
                throw new RuntimeException("Unable to encode data type " + dataType);
        }
    }

    /**
     * This decodes the data read from the given reader into an EsObject
     * @param reader
     * @return
     */
    public static EsObject decode(MessageReader reader) {
        // The leading count sets how many entries follow; a count of zero or less leaves the loop
        // unrun and returns an empty object.
        int count = reader.nextInteger();
        EsObject object = new EsObject();
        for (int i = 0; i < count; i++) {
            // The indicator, the name and then the value are read in the same order
            // encodeObjectEntry writes them; reading out of order would misalign every later
            // field.
            char indicator = reader.nextCharacter();
            DataType dataType = DataType.findEnumByCharIndicator(indicator);
            String name = reader.nextString();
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
                    // Mirrors the encoder, which wrote only the double value of the Number.
                    object.setNumber(name, new Number(reader.nextDouble()));
                    break;
                case EsObject:
                    // Recursion consumes exactly one nested object, including its own count,
                    // leaving the reader positioned at the next entry.
                    object.setEsObject(name, decode(reader));
                    break;
                case EsObjectArray:
                    // The count is checked here because this case reads it directly rather than
                    // through a reader method that validates it.
                    int objCount = reader.nextInteger();
                    if (objCount < 0) {
                        throw new RuntimeException("Invalid EsObject array length " + objCount);
                    }
                    List<EsObject> objectList = new ArrayList<EsObject>();
                    for (int j = 0; j < objCount; j++) {
                        objectList.add(decode(reader));
                    }
                    // The list is sized by the objects actually decoded, so the array length
                    // equals objCount when no nested decode throws.
                    EsObject[] objectArray = objectList.toArray(new EsObject[objectList.size()]);
                    object.setEsObjectArray(name, objectArray);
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
                    // Reads the same length-plus-doubles layout the encoder wrote for NumberArray
                    // and wraps each double in a Number.
                    double[] doubles = reader.nextDoubleArray();
                    Number[] numberArray = new Number[doubles.length];
                    for (int j = 0; j < numberArray.length; j++) {
                        numberArray[j] = new Number(doubles[j]);
                    }
                    object.setNumberArray(name, numberArray);
                    break;
                default:
                    throw new RuntimeException("Unable to encode data type " + dataType);
            }
        }
        // Entries are set by name, so a name that appears twice ends up with whichever value the
        // setter keeps.
        return object;
    }

    /**
     * Read side of the codec; the overloads that take a length serve fixed-width fields in the
     * text format, and the binary reader ignores that length.
     */
    public static interface MessageReader {
        public boolean nextBoolean();
        public int nextInteger(int length);
        public int nextInteger();
        public long nextLong(int length);
        public long nextLong();
        public double nextDouble(int length);
        public double nextDouble();
        public short nextShort(int length);
        public short nextShort();
        public char nextCharacter();
        public byte nextByte();
        public float nextFloat();
        public String nextString();
        public int[] nextIntegerArray(int count, int length);
        public int[] nextIntegerArray();
        public boolean[] nextBooleanArray();
        public byte[] nextByteArray();
        public char[] nextCharacterArray();
        public double[] nextDoubleArray();
        public float[] nextFloatArray();
        public long[] nextLongArray();
        public short[] nextShortArray();
        public String[] nextStringArray();
    }

    /**
     * Reads the binary layout from a ByteBuffer using its default byte order: fixed-size
     * primitives, a 2-byte length before each UTF-8 string, and a 4-byte count before each array.
     */
    public static class ByteBufferMessageReader implements MessageReader {

        private ByteBuffer buffer;
        /**
         * Must match the writer's charset so that string bytes decode back to the same text.
         */
        private Charset charset = Charset.forName("UTF8");

        public ByteBufferMessageReader(ByteBuffer buffer) {
            this.buffer = buffer;
            // The mark records the starting position so that a failed read can rewind the buffer
            // to it.
            this.buffer.mark();
        }

        /**
         * Rewinds to the mark set in the constructor and rethrows the underflow wrapped in an
         * Error. It never returns normally; the declared return type only lets callers write throw
         * handleUnderflow(...).
         */
        private BufferUnderflowException handleUnderflow(BufferUnderflowException e){
            buffer.reset();
            throw new Error(e);
        }

        /**
         * Reads an array count and rejects it if it is negative or larger than the remaining bytes
         * could hold. This stops a corrupt count from allocating a huge array.
         */
        private int nextCount(int elementSize) {
            int cnt = nextInteger();
            // For example, with 10 bytes remaining and 4-byte elements at most 2 ints fit, so a
            // count of 3 is rejected before any allocation.
            if (cnt < 0 || cnt > buffer.remaining() / elementSize) {
                throw handleUnderflow(new BufferUnderflowException());
            }
            return cnt;
        }

        public boolean  nextBoolean() {
            try {
                // Any nonzero byte reads as true, while the writer only ever emits 0 or 1.
                return buffer.get() != 0;
            } catch (BufferUnderflowException e) {
                throw handleUnderflow(e);
            }
        }

        /**
         * In the binary format every value has a fixed size, so the length argument is ignored.
         */
        public int nextInteger(int length) {
            return nextInteger();
        }

        public int nextInteger() {
            try{
                // Reads four bytes in the buffer's byte order, which is big-endian unless the
                // caller changed it on the buffer passed in.
                return buffer.getInt();
            } catch(BufferUnderflowException e) {
                throw handleUnderflow(e);
            }
        }

        public long nextLong(int length) {
            return nextLong();
        }

        public long nextLong() {
            try {
                return buffer.getLong();
            } catch (BufferUnderflowException e) {
                throw handleUnderflow(e);
            }
        }

        public double nextDouble(int length) {
            return nextDouble();
        }

        public double nextDouble() {
            try {
                return buffer.getDouble();
            } catch (BufferUnderflowException e) {
                throw handleUnderflow(e);
            }
        }

        public short nextShort(int length) {
            return nextShort();
        }

        public short nextShort() {
            try {
                return buffer.getShort();
            } catch (BufferUnderflowException e) {
                throw handleUnderflow(e);
            }
        }

        /**
         * A char is read as two bytes, matching writeCharacter in the binary writer.
         */
        public char nextCharacter() {
            try {
                return buffer.getChar();
            } catch (BufferUnderflowException e) {
                throw handleUnderflow(e);
            }
        }

        public byte nextByte() {
            try{
                return buffer.get();
            } catch (BufferUnderflowException e) {
                throw handleUnderflow(e);
            }
        }

        public float nextFloat() {
            try {
                return buffer.getFloat();
            } catch (BufferUnderflowException e) {
                throw handleUnderflow(e);
            }
        }

        /**
         * A string is a signed 2-byte byte count followed by that many UTF-8 bytes; for example,
         * the bytes 00 03 followed by three bytes give a three-byte string.
         */
        public String nextString() {
            try {
                short length = nextShort();
                // Checking the length before allocating turns a negative or oversized length into
                // the same underflow handling as a short read.
                if (length < 0 || length > buffer.remaining()) {
                    throw new BufferUnderflowException();
                }
                byte[] buf = new byte[length];
                buffer.get(buf);
                return new String(buf, charset);
            } catch (BufferUnderflowException e) {
                throw handleUnderflow(e);
            }
        }

        public int[] nextIntegerArray(int count, int length) {
            return nextIntegerArray();
        }

        public int[] nextIntegerArray() {
            // Each int takes four bytes, which sets the bound nextCount applies to the count.
            int cnt = nextCount(4);
            int[] array = new int[cnt];
            for(int i=0; i<cnt; i++){
                array[i] = nextInteger();
            }
            return array;
        }

        public boolean[] nextBooleanArray() {
            // Booleans and bytes take one byte each, so the bound equals the remaining byte count.
            int cnt = nextCount(1);
            boolean[] array = new boolean[cnt];
            for(int i=0; i<cnt; i++){
                array[i] = nextBoolean();
            }
            return array;
        }

        public byte[] nextByteArray() {
            int cnt = nextCount(1);
            byte[] array = new byte[cnt];
            for(int i=0; i<cnt; i++){
                array[i] = nextByte();
            }
            return array;
        }

        public char[] nextCharacterArray() {
            int cnt = nextCount(2);
            char[] array = new char[cnt];
            for(int i=0; i<cnt; i++){
                array[i] = nextCharacter();
            }
            return array;
        }

        public double[] nextDoubleArray() {
            int cnt = nextCount(8);
            double[] array = new double[cnt];
            for(int i=0; i<cnt; i++){
                array[i] = nextDouble();
            }
            return array;
        }

        public float[] nextFloatArray() {
            int cnt = nextCount(4);
            float[] array = new float[cnt];
            for(int i=0; i<cnt; i++){
                array[i] = nextFloat();
            }
            return array;
        }

        public long[] nextLongArray() {
            int cnt = nextCount(8);
            long[] array = new long[cnt];
            for(int i=0; i<cnt; i++){
                array[i] = nextLong();
            }
            return array;
        }

        public short[] nextShortArray() {
            int cnt = nextCount(2);
            short[] array = new short[cnt];
            for(int i=0; i<cnt; i++){
                array[i] = nextShort();
            }
            return array;
        }

        public String[] nextStringArray() {
            // The element size is 2 because each string takes at least its 2-byte length, which
            // makes this a loose upper bound rather than an exact one.
            int cnt = nextCount(2);
            String[] array = new String[cnt];
            for(int i=0; i<cnt; i++){
                array[i] = nextString();
            }
            return array;
        }
    }

    /**
     * Reads the text format, where most values are preceded by one base-36 character giving how
     * many characters the value spans. The reader keeps a cursor into the text and advances it on
     * each read.
     */
    public static class StringMessageReader implements MessageReader{

        private StringBuilder data;
        /**
         * Index of the next character to read; every successful read advances it past the
         * characters consumed.
         */
        private int currentPosition;

        public StringMessageReader(String data) {
            setData(data);
        }

        /**
         * Lets reading begin partway through a string, for example after a header that the caller
         * has already parsed.
         */
        public StringMessageReader(String data, int startingPosition) {
            setData(data);
            setCurrentPosition(startingPosition);
        }

        public StringMessageReader() {
            setData("");
        }

        /**
         * Not really a part of the API per se, but useful.
         */
        public String nextPrefixedString(int lengthPrefixSize) {
            // Reads a fixed-width decimal length of lengthPrefixSize characters, then that many
            // characters of text.
            return _nextString(nextInteger(lengthPrefixSize));
        }

        /**
         * Reads a string stored as one base-36 character giving the width of the length field,
         * then the length itself, then the characters of the string.
         */
        public String nextString() {
            // For example, "15hello" reads width '1', then the length "5", then "hello", leaving
            // the cursor just past the last 'o'.
            return nextPrefixedString(_nextPrefix());
        }

        public int nextInteger(int length) {
            // Trimming removes the space padding that the writer's fixed-width writeInteger adds
            // in front of shorter numbers.
            return Integer.parseInt(_nextString(length).trim());
        }

        public int nextInteger() {
            return nextInteger(_nextPrefix());
        }

        public long nextLong(int length) {
            // Longs are written in base 36 by the writer, so they must be parsed in base 36 here
            // as well; for example, "2s" is 100.
            return Long.parseLong(_nextString(length).trim(), 36);
        }

        public long nextLong() {
            return nextLong(_nextPrefix());
        }

        public double nextDouble(int length) {
            return Double.parseDouble(_nextString(length).trim());
        }

        public double nextDouble() {
            return nextDouble(_nextPrefix());
        }

        public short nextShort(int length) {
            return Short.parseShort(_nextString(length).trim());
        }

        public short nextShort() {
            return nextShort(_nextPrefix());
        }

        public char nextCharacter() {
            // A character is stored raw, as a single character with no prefix.
            String string = _nextString(1);
            return string.charAt(0);
        }

        /**
         * True if the next digit is a one, false otherwise.
         */
        public boolean nextBoolean() {
            // Reads exactly one character as a decimal digit; "1" gives true and any other digit
            // gives false, while a non-digit makes Integer.parseInt throw.
            boolean results = false;
            int data = nextInteger(1);
            if (data == 1){
                results = true;
            }
            return results;
        }

        public byte nextByte() {
            // A byte arrives as a length-prefixed string produced by HexUtils.asHex and is
            // converted back by HexUtils.fromHexStringToByteArray.
            String byteArrayString = nextString();
            byte[] bytes = HexUtils.fromHexStringToByteArray(byteArrayString);
            if (bytes.length != 1) {

            }
            return bytes[0];
        }

        public float nextFloat() {
            // Same width-then-text layout as nextDouble, parsed as a float.
            return Float.parseFloat(_nextString(_nextPrefix()).trim());
        }

        /**
         * Reads count values that each occupy exactly length characters, with no per-value width
         * prefix.
         */
        public int[] nextIntegerArray(int count, int length) {
            int[] array = new int[count];
            for(int i=0;i<count;i++){
                array[i] = nextInteger(length);
            }
            return array;
        }

        public int[] nextIntegerArray() {            
            // An array is a count in prefixed form followed by count elements, each carrying its
            // own prefix.
            int cnt = _nextArrayPrefix();
            int[] array = new int[cnt];
            for(int i=0;i<cnt;i++){
                array[i] = nextInteger();
            }            
            return array;
        }

        public boolean[] nextBooleanArray() {
            int cnt = _nextArrayPrefix();
            boolean[] array = new boolean[cnt];
            for(int i=0;i<cnt;i++){
                array[i] = nextBoolean();
            }
            return array;
        }

        /**
         * Byte arrays use no array count; the whole array travels as a single string and its
         * length comes from the string prefix.
         */
        public byte[] nextByteArray() {
            String byteArrayString = nextString();
            return HexUtils.fromHexStringToByteArray(byteArrayString);
        }

        public char[] nextCharacterArray() {
            int cnt = _nextArrayPrefix();
            char[] array = new char[cnt];
            for (int i=0;i<cnt;i++){
                array[i] = nextCharacter();
            }
            return array;
        }

        public double[] nextDoubleArray() {
            int cnt = _nextArrayPrefix();
            double[] array = new double[cnt];
            for(int i=0;i<cnt;i++){
                array[i] = nextDouble();
            }
            return array;
        }

        public float[] nextFloatArray() {
            int cnt = _nextArrayPrefix();
            float[] array = new float[cnt];
            for(int i=0;i<cnt;i++){
                array[i] = nextFloat();
            }
            return array;
        }

        public long[] nextLongArray() {
            int cnt = _nextArrayPrefix();
            long[] array = new long[cnt];
            for(int i=0;i<cnt;i++){
                array[i] = nextLong();
            }
            return array;
        }

        public short[] nextShortArray() {
            int cnt = _nextArrayPrefix();
            short[] array = new short[cnt];
            for(int i=0;i<cnt;i++){
                array[i] = nextShort();
            }
            return array;
        }

        public String[] nextStringArray() {
            int cnt = _nextArrayPrefix();
            String[] array = new String[cnt];            
            for(int i=0;i<cnt;i++){
                array[i] = nextString();
            }
            return array;
        }

        public String getData() {
            return data.toString();
        }

        public void setData(String data) {
            this.data = new StringBuilder(data);
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        /**
         * Returns the next length characters and moves the cursor past them, failing if fewer
         * characters remain.
         */
        private String _nextString(int length) {
            if (data.length() < currentPosition + length) {
                throw new RuntimeException("Requested string is longer than available data");
            }
            String output = data.substring(currentPosition, currentPosition + length);
            currentPosition += length;
            return output;
        }

        /**
         * The width field is always exactly one character, so widths from 0 to 35 fit; for
         * example, 'l' gives 21, which is the length of the double string "1.2345678901234567E-5".
         */
        private short _nextPrefix() {
            char preamble = nextCharacter();
            return Short.parseShort(Character.toString(preamble), 36);
        }

        /**
         * Reads the count written by the writer's _writeArrayPrefix; for example, "212" gives
         * width 2 and count 12.
         */
        private int _nextArrayPrefix() {
            int cnt = nextInteger(_nextPrefix());
            // Each element needs at least one character, so a count larger than the remaining text
            // cannot be valid and is rejected before any array is allocated.
            if (cnt < 0 || cnt > data.length() - currentPosition) {
                throw new RuntimeException("Requested array is longer than available data");
            }
            return cnt;
        }

        @Override
        public String toString() {
            return "MessageStringReader{" +
                    "currentPosition=" + currentPosition +
                    ", data=" + data +
                    '}';
        }
    }

    /**
     * Writes the binary layout that ByteBufferMessageReader reads, growing the buffer whenever a
     * value would not fit.
     */
    public static class ByteBufferMessageWriter implements MessageWriter {

        private ByteBuffer buffer;
        private Charset charset = Charset.forName("UTF8");

        public ByteBufferMessageWriter(ByteBuffer buffer) {
            this.buffer = buffer;
        }

        /**
         * Ensures there is room for the next write by copying into a larger buffer when needed;
         * the old buffer object is dropped, so callers must fetch the result through getBuffer.
         */
        private void ensureCapacity(int length) {
            if (buffer.remaining() < length) {
                // The new capacity is the larger of double the old capacity and exactly the space
                // needed; for example, capacity 1024 at position 1022 needing 4 bytes grows to
                // 2048.
                ByteBuffer newBuffer = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + length));
                // Flipping limits the copy to the bytes written so far, and the new buffer's
                // position ends at the same offset, so later writes continue where they left off.
                buffer.flip();
                newBuffer.put(buffer);
                buffer = newBuffer;
            }
        }

        public void writeBoolean(boolean bool) {
            ensureCapacity(1);
            buffer.put(bool ? (byte) 1 : (byte) 0);
        }

        public void writeInteger(int integer) {
            ensureCapacity(4);
            buffer.putInt(integer);
        }

        public void writeLong(long longIn) {
            ensureCapacity(8);
            buffer.putLong(longIn);
        }

        public void writeDouble(double doubleIn) {
            ensureCapacity(8);
            buffer.putDouble(doubleIn);
        }

        public void writeCharacter(char character) {
            ensureCapacity(2);
            buffer.putChar(character);
        }

        public void writeShort(short shortIn) {
            ensureCapacity(2);
            buffer.putShort(shortIn);
        }

        public void writeByte(byte byteIn) {
            ensureCapacity(1);
            buffer.put(byteIn);
        }

        public void writeFloat(float floatIn) {
            ensureCapacity(4);
            buffer.putFloat(floatIn);
        }

        /**
         * The string is encoded to UTF-8 first, so the length written is a count of bytes, not
         * characters; a null string is written as an empty one.
         */
        public void writeString(String string) {
            if (string == null) {
                string = "";
            }
            ByteBuffer b = charset.encode(string);
            // The length field is a signed short, so at most 32767 encoded bytes can be written.
            if (b.remaining() > Short.MAX_VALUE) {
                throw new RuntimeException("String is longer then the maximum encodable length");
            }
            // The length goes before the bytes so the reader knows how many bytes to read; room
            // for it is checked separately inside writeShort.
            writeShort((short) b.remaining());
            ensureCapacity(b.remaining());
            buffer.put(b);
        }

        /**
         * Every array in this writer is a 4-byte count followed by its elements; the string form
         * of each element is handled by its own write method.
         */
        public void writeIntegerArray(int[] array) {
            int cnt = array.length;
            writeInteger(cnt);
            for(int i=0;i<cnt;i++){
                writeInteger(array[i]);
            }
        }

        public void writeBooleanArray(boolean[] array) {
            int cnt = array.length;
            writeInteger(cnt);
            for(int i=0;i<cnt;i++){
                writeBoolean(array[i]);
            }
        }

        public void writeByteArray(byte[] array) {
            int cnt = array.length;
            writeInteger(cnt);
            for(int i=0;i<cnt;i++){
                writeByte(array[i]);
            }
        }

        public void writeCharacterArray(char[] array) {
            int cnt = array.length;
            writeInteger(cnt);
            for (int i=0;i<cnt;i++){
                writeCharacter(array[i]);
            }            
        }

        public void writeDoubleArray(double[] array) {
            int cnt = array.length;
            writeInteger(cnt);
            for (int i=0; i<cnt;i++){
                writeDouble(array[i]);
            }
        }

        public void writeFloatArray(float[] array) {
            int cnt = array.length;
            writeInteger(cnt);
            for(int i=0;i<cnt;i++){
                writeFloat(array[i]);
            }
        }

        public void writeLongArray(long[] array) {
            int cnt = array.length;
            writeInteger(cnt);
            for(int i=0;i<cnt;i++){
                writeLong(array[i]);
            }
        }

        public void writeShortArray(short[] array) {
            int cnt = array.length;
            writeInteger(cnt);
            for(int i=0;i<cnt;i++){
                writeShort(array[i]);
            }
        }

        public void writeStringArray(String[] array) {
            int cnt = array.length;
            writeInteger(cnt);
            for(int i=0;i<cnt;i++){
                writeString(array[i]);
            }
        }

        /**
         * Returns the current buffer, which may differ from the one passed to the constructor
         * after growth; its position marks the end of the written data.
         */
        public ByteBuffer getBuffer() {
            return buffer;
        }

    }

    /**
     * Builds the text format that StringMessageReader reads: most numbers are written as one
     * base-36 width character followed by their text, while booleans and characters take exactly
     * one character each.
     */
    public static class StringMessageWriter implements MessageWriter {

        /**
         * Entry n holds n spaces and is used to left-pad fixed-width numbers; the 20 entries allow
         * padding of 0 to 19 characters.
         */
        private static final String[] zeros = new String[]{
                "", " ", "  ", "   ", "    ", "     ",
                "      ",
                "       ",
                "        ",
                "         ",
                "          ",
                "           ",
                "            ",
                "             ",
                "              ",
                "               ",
                "                ",
                "                 ",
                "                  ",
                "                   "
        };

        /**
         * Accumulates the encoded text; getMessage returns a snapshot of it as a String.
         */
        private StringBuilder message;

        public StringMessageWriter(String message) {
            setMessage(message);
        }

        public StringMessageWriter() {
            setMessage("");
        }

        public void writeCharacter(char character) {
            message.append(character);
        }

        /**
         * Writes the length as a fixed-width field of lengthPrefixSize characters, then the text,
         * matching nextPrefixedString on the reader; with a size of 0 no length is written.
         */
        public void writePrefixedString(String string, int lengthPrefixSize) {
            if (string == null) {
                string = "";
            }
            if (lengthPrefixSize > 0) {
                writeInteger(string.length(), lengthPrefixSize);
            }
            message.append(string);
        }

        public void writeString(String string) {
            if (string == null){
                string = "";
            }
            // The string is trimmed before writing, so leading and trailing whitespace does not
            // survive a round trip. A null string is written as an empty one.
            String outString = string.trim();
            // For example, "hello" becomes "15hello": width 1, length 5, then the text.
            writeInteger(outString.length());
            message.append(outString);
        }

        /**
         * Left-pads the number with spaces to exactly length characters; for example, 42 with
         * length 5 becomes three spaces followed by "42", which the reader trims.
         */
        public void writeInteger(int integer, int length) {
            String string = Integer.toString(integer);
            if (string.length() > length) {
                throw new RuntimeException("Integer is longer then the specified length");
            }
            // The padding index is the gap between the field width and the digit count, so the gap
            // must stay below 20.
            message.append(zeros[length - string.length()]);
            message.append(string);
        }

        /**
         * For example, 7 becomes "17" and -5 becomes "2-5", since the minus sign counts toward the
         * width.
         */
        public void writeInteger(int integer) {
            String string = Integer.toString(integer);
            _writePrefix(string.length());
            message.append(string);
        }

        public void writeLong(long longIn, int length) {
            // Longs are written in base 36, and the reader parses them the same way.
            String string = Long.toString(longIn, 36);
            if (string.length() > length) {
                throw new RuntimeException("Long is longer then the specified length");
            }
            message.append(zeros[length - string.length()]);
            message.append(string);
        }

        /**
         * For example, 100 is "2s" in base 36, so "22s" is written.
         */
        public void writeLong(long longIn) {
            String string = Long.toString(longIn, 36);
            _writePrefix(string.length());
            message.append(string);
        }

        public void writeDouble(double doubleIn, int length) {
            String string = Double.toString(doubleIn);
            if (string.length() > length) {
                throw new RuntimeException("Double is longer then the specified length");
            }
            message.append(zeros[length - string.length()]);
            message.append(string);
        }

        /**
         * For example, 1.5 becomes "31.5"; a width of 10 or more is written as a base-36 letter.
         */
        public void writeDouble(double doubleIn) {
            String string = Double.toString(doubleIn);
            _writePrefix(string.length());
            message.append(string);
        }

        public void writeBoolean(boolean bool) {
            // One character with no prefix, read back by the reader's nextInteger(1).
            if (bool == true) {
                message.append("1");
            } else {
                message.append("0");
            }

        }

        public void writeShort(short number, int length) {
            String string = Short.toString(number);
            if (string.length() > length) {
                throw new RuntimeException("Integer is longer then the specified length");
            }
            message.append(zeros[length - string.length()]);
            message.append(string);
        }

        /**
         * Written in decimal with a width prefix, like writeInteger.
         */
        public void writeShort(short number) {
            String string = Short.toString(number);
            _writePrefix(string.length());
            message.append(string);
        }

        /**
         * The byte is written as a hex string produced by HexUtils, so it carries the usual string
         * prefixes.
         */
        public void writeByte(byte byteIn) {
            writeString(HexUtils.asHex(new byte[]{byteIn}));
        }

        public void writeFloat(float floatIn) {
            String string = Float.toString(floatIn);
            _writePrefix(string.length());
            message.append(string);
        }

        public void writeIntegerArray(int[] array) {
            int cnt = array.length;
            _writeArrayPrefix(cnt);
            for(int i=0;i<cnt;i++){
                writeInteger(array[i]);
            }
        }

        public void writeBooleanArray(boolean[] array) {
            int cnt = array.length;
            _writeArrayPrefix(cnt);
            for(int i=0;i<cnt;i++){
                writeBoolean(array[i]);
            }
        }

        /**
         * The whole array becomes a single string with no separate array count, matching the
         * reader's nextByteArray.
         */
        public void writeByteArray(byte[] array) {
            writeString(HexUtils.asHex(array));
        }

        /**
         * Characters are written raw after the count, one character each with no width prefix.
         */
        public void writeCharacterArray(char[] array) {
            int cnt = array.length;
            _writeArrayPrefix(cnt);
            for (int i=0;i<cnt;i++){
                writeCharacter(array[i]);
            }            
        }

        public void writeDoubleArray(double[] array) {
            int cnt = array.length;
            _writeArrayPrefix(cnt);
            for (int i=0;i<cnt;i++){
                writeDouble(array[i]);
            }
        }

        public void writeFloatArray(float[] array) {
            int cnt = array.length;
            _writeArrayPrefix(cnt);
            for(int i=0;i<cnt;i++){
                writeFloat(array[i]);
            }
        }

        public void writeLongArray(long[] array) {
            int cnt = array.length;
            _writeArrayPrefix(cnt);
            for(int i=0;i<cnt;i++){
                writeLong(array[i]);
            }
        }

        public void writeShortArray(short[] array) {
            int cnt = array.length;
            _writeArrayPrefix(cnt);
            for (int i=0;i<cnt;i++){
                writeShort(array[i]);
            }
        }

        /**
         * Writes an array of strings to the message.
         *
         * @param array
         */
        public void writeStringArray(String[] array) {
            // Each element goes through writeString, so nulls are written as empty strings and
            // surrounding whitespace is trimmed.
            int cnt = array.length;
            _writeArrayPrefix(cnt);
            for(int i=0;i<cnt;i++){
                writeString(array[i]);
            }
        }

        /**
         * Returns a copy of the text so far; later writes do not change the returned String.
         */
        public String getMessage() {
            return message.toString();
        }

        public void setMessage(String message) {
            this.message = new StringBuilder(message);
        }

        /**
         * Writes a width in base 36 as a single character for widths up to 35; for example, 21
         * becomes "l".
         */
        private void _writePrefix(int prefix) {
            message.append(Integer.toString(prefix, 36));
        }

        /**
         * Writes the digit count of the count, then the count in decimal; for example, 12 becomes
         * "212".
         */
        private void _writeArrayPrefix(int arrayCount) {
            _writePrefix(Integer.toString(arrayCount).length());
            message.append(arrayCount);
        }
    }

    /**
     * Write side of the codec; encode calls only these methods, so binary and text output come
     * from the same traversal.
     */
    public static interface MessageWriter {
        public void writeBoolean(boolean bool);
        public void writeInteger(int integer);
        public void writeLong(long longIn);
        public void writeDouble(double doubleIn);
        public void writeCharacter(char character);
        public void writeShort(short shortIn);
        public void writeByte(byte byteIn);
        public void writeFloat(float floatIn);
        public void writeString(String string);
        public void writeIntegerArray(int[] array);
        public void writeBooleanArray(boolean[] array);
        public void writeByteArray(byte[] array);
        public void writeCharacterArray(char[] array);
        public void writeDoubleArray(double[] array);
        public void writeFloatArray(float[] array);
        public void writeLongArray(long[] array);
        public void writeShortArray(short[] array);
        public void writeStringArray(String[] array);
    }
}
