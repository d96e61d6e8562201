/*
 * Converts an EsObject to a compact byte encoding held in a flattened holder, and back again.
 * Encoding walks the object's entries and, through ByteBufferMessageWriter, writes for each one a
 * one-byte type indicator, the entry name and the value, recursing for nested objects and object
 * arrays. Decoding reads the same fields in the same order through ByteBufferMessageReader and
 * rebuilds the object. Counts and string byte sizes use a variable-width length prefix of one to
 * four bytes, whose top two bits give the number of extra bytes. The two static maps tie each data
 * type to its indicator byte and must stay one-to-one so that decoding can reverse encoding.
 */
package com.galvitix.electroserver5.client.api.helper;

import com.galvitix.electroserver5.client.api.EsDataType;
import com.galvitix.electroserver5.client.api.EsFlattenedEsObject;
import com.galvitix.electroserver5.client.api.EsFlattenedEsObjectRO;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.client.extensions.api.value.EsObjectEntry;
import com.galvitix.electroserver5.client.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.client.extensions.api.value.Number;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * A utility class for converting EsObjects to an instance of EsFlattenedEsObject
 */
public class EsObjectCodec {
   
    /**
     * Indicator byte written ahead of each entry. The reverse map is built from this one, so each
     * type needs a distinct byte; otherwise a shared byte would decode back to only one of the
     * types using it.
     */
    private static Map<EsDataType, Byte> dataTypeToCharacterIndicator = new HashMap<EsDataType, Byte>();
    private static Map<Byte, EsDataType> characterIndicatorToDataType = new HashMap<Byte, EsDataType>();
    
    
    
    static {
        // fill up both table, syncronize the data between them
        dataTypeToCharacterIndicator.put(EsDataType.Integer, (byte) 0x30);
        dataTypeToCharacterIndicator.put(EsDataType.String, (byte) 0x31);
        dataTypeToCharacterIndicator.put(EsDataType.Double, (byte) 0x32);
        dataTypeToCharacterIndicator.put(EsDataType.Float, (byte) 0x33);
        dataTypeToCharacterIndicator.put(EsDataType.Boolean, (byte) 0x34);
        dataTypeToCharacterIndicator.put(EsDataType.Byte, (byte) 0x35);
        dataTypeToCharacterIndicator.put(EsDataType.Character, (byte) 0x36);
        dataTypeToCharacterIndicator.put(EsDataType.Long, (byte) 0x37);
        dataTypeToCharacterIndicator.put(EsDataType.Short, (byte) 0x38);
        dataTypeToCharacterIndicator.put(EsDataType.EsObject, (byte) 0x39);

        dataTypeToCharacterIndicator.put(EsDataType.EsObjectArray, (byte) 0x61);
        dataTypeToCharacterIndicator.put(EsDataType.IntegerArray, (byte) 0x62);
        dataTypeToCharacterIndicator.put(EsDataType.StringArray, (byte) 0x63);
        dataTypeToCharacterIndicator.put(EsDataType.DoubleArray, (byte) 0x64);
        dataTypeToCharacterIndicator.put(EsDataType.FloatArray, (byte) 0x65);
        dataTypeToCharacterIndicator.put(EsDataType.BooleanArray, (byte) 0x66);
        dataTypeToCharacterIndicator.put(EsDataType.ByteArray, (byte) 0x67);
        dataTypeToCharacterIndicator.put(EsDataType.CharacterArray, (byte) 0x68);
        dataTypeToCharacterIndicator.put(EsDataType.LongArray, (byte) 0x69);
        dataTypeToCharacterIndicator.put(EsDataType.ShortArray, (byte) 0x6a);

        dataTypeToCharacterIndicator.put(EsDataType.Number, (byte) 0x6b);
        dataTypeToCharacterIndicator.put(EsDataType.NumberArray, (byte) 0x6c);

        // Inverts the first map so decode can look up a type by the byte it reads; the static
        // block fills it before any encode or decode runs.
        for (EsDataType d : dataTypeToCharacterIndicator.keySet()) {
            characterIndicatorToDataType.put(dataTypeToCharacterIndicator.get(d), d);
        }
    }
    
   
    /**
     * Convert instances of EsObject to EsFlattenedEsObject to be consumed by the server
     * @param esObject
     * @return 
     */
    public static EsFlattenedEsObject flattenEsObject(EsObject esObject) {
        // Starts at 1024 bytes. The writer swaps in a larger buffer when it runs out of room, so
        // the buffer has to be read back from the writer afterwards.
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        ByteBufferMessageWriter writer = new ByteBufferMessageWriter(buffer);
        encode(writer, esObject);
        // Takes the writer's current buffer, which may be a grown copy rather than the one
        // allocated above.
        buffer = writer.getBuffer();
        // Flip sets the limit to the end of the written bytes and rewinds to zero, so remaining()
        // is exactly the encoded size and the returned array has no unused tail.
        buffer.flip();
        byte[] b = new byte[buffer.remaining()];
        buffer.get(b);
        EsFlattenedEsObject fEsObject = new EsFlattenedEsObject();
        fEsObject.setEncodedEntries(b);
        return fEsObject;
    }
    
    /**
     * Works like the other overload but yields the read-only holder; the argument must be an
     * EsObject at runtime, or the cast throws ClassCastException.
     */
    public static EsFlattenedEsObjectRO flattenEsObject(EsObjectRO esObject) {
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        ByteBufferMessageWriter writer = new ByteBufferMessageWriter(buffer);
        
        EsObject esObj = (EsObject) esObject;
        
        encode(writer, esObj);
        buffer = writer.getBuffer();
        buffer.flip();
        byte[] b = new byte[buffer.remaining()];
        buffer.get(b);
        EsFlattenedEsObjectRO fEsObject = new EsFlattenedEsObjectRO();
        fEsObject.setEncodedEntries(b);
        return fEsObject;
    }
    
    
    /**
     * Wraps the stored bytes and decodes them from the start; the array must hold a complete
     * encoding in the layout encode writes, or decoding throws.
     */
    public static EsObject unflattenEsObjectRO(EsFlattenedEsObjectRO fEsObject) {
        byte[] b = fEsObject.getEncodedEntries();
        ByteBuffer buffer = ByteBuffer.wrap(b);
        ByteBufferMessageReader reader = new ByteBufferMessageReader(buffer);
        return decode(reader);
    }
    
    
    /**
     * Same decoding as unflattenEsObjectRO, for the writable holder.
     */
    public static EsObject unflattenEsObject(EsFlattenedEsObject fEsObject) {
        byte[] b = fEsObject.getEncodedEntries();
        ByteBuffer buffer = ByteBuffer.wrap(b);
        ByteBufferMessageReader reader = new ByteBufferMessageReader(buffer);
        return decode(reader);
    }
    
    /**
     * Computes h = h * 31 + c over the name's characters, since (h << 5) - h equals 31h, lets int
     * overflow wrap, and keeps only the low eight bits. For "ab", h is 97, then 97 * 31 + 98 =
     * 3105, and 3105 & 0xFF = 33. With only 256 possible values, different names can share a hash.
     */
    public static byte hashForName(String name) {
        int h = 0;
        char val[] = name.toCharArray();
        int len = val.length;
        for (int i = 0; i < len; i++) {
            h = (h << 5) - h + val[i];
        }
        return (byte) (h&0xFF);
    }
    
    /**
     * Writes a flags byte of 0, then the entry count as a length prefix, then each entry. decode
     * reads these in the same order, so the count must equal the number of entries the iteration
     * yields.
     */
    public static void encode(ByteBufferMessageWriter writer, EsObject object) {
        byte flags = 0;
        writer.writeByte(flags);
        writer.writeLength(object.getSize());
        
        HashSet<Byte> nameHashes = new HashSet<Byte>();
        for (EsObjectEntry entry : object) {
            encodeObjectEntry(writer, entry, nameHashes, flags);
        }
    }
    
    /**
     * Writes the indicator byte and the name before the value so decode can choose the right
     * reader for the value. The value layout for each type must match the corresponding case in
     * decode.
     */
    private static void encodeObjectEntry(ByteBufferMessageWriter writer, EsObjectEntry entry, HashSet<Byte> nameHashes, byte flags) {
        EsDataType dataType = entry.getDataType();
        writer.writeByte(dataTypeToCharacterIndicator.get(dataType));
        writer.writeString(entry.getName());
        // encode value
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

            // A Number is stored as a plain double, the same eight bytes as a Double entry; only
            // the indicator byte tells the two apart.
            case Number:
                writer.writeDouble(entry.getNumber().getValue());
                break;
            case EsObject:
                // A nested object reuses the full object layout, including its own flags byte and
                // count.
                encode(writer, entry.getEsObject());
                break;
                
            case EsObjectArray: {
                EsObject[] objectArray = entry.getEsObjectArray();
                // The element count comes first so decode knows how many nested objects to read.
                writer.writeLength(objectArray.length);
                for (EsObject object : objectArray) {
                    encode(writer, object);
                }
                break;
            }
            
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

            case NumberArray: {
                Number[] numberArray = entry.getNumberArray();
                // A count followed by doubles is the same layout writeDoubleArray produces, which
                // is why decode reads this case with nextDoubleArray.
                writer.writeLength(numberArray.length);
                for (Number number : numberArray) {
                    writer.writeDouble(number.getValue());
                }
                break;
            }
            
            // Any data type without a case above stops encoding with a RuntimeException.
            default:
                throw new RuntimeException("Unable to encode data type " + dataType);
        }
    }
    
    /**
     * Reads one object in the layout encode writes and leaves the reader positioned just past it.
     * That lets nested objects and object arrays be decoded by recursive calls on the same reader.
     */
    public static EsObject decode(ByteBufferMessageReader reader) {
        // flags byte, not used
        reader.nextByte();
        
        // A count of 0 yields an empty object without reading any entries.
        int count = reader.nextLength();
        
        EsObject object = new EsObject();
        for (int i = 0; i < count; i++) {
            byte indicator = reader.nextByte();
            // Looks up the type by boxed byte; a byte missing from the table returns null and
            // stops decoding with an exception.
            EsDataType dataType = characterIndicatorToDataType.get(indicator);
            if (dataType == null) {
                throw new RuntimeException("Unable to decode data type indicator " + indicator);
            }
            // The name always follows the indicator, so it is read before the switch for every
            // type.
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
                    // Numbers were written as doubles, so each is read as a double and wrapped
                    // again.
                    object.setNumber(name, new Number(reader.nextDouble()));
                    break;
                    
                case EsObject:
                    object.setEsObject(name, decode(reader));
                    break;
                    
                case EsObjectArray: {
                    // Reads the element count, then decodes that many complete nested objects in
                    // order.
                    int objCount = reader.nextLength();
                    EsObject[] objectArray = new EsObject[objCount];
                    for (int j = 0; j < objCount; j++) {
                        objectArray[j] = decode(reader);
                    }
                    object.setEsObjectArray(name, objectArray);
                    break;
                }
                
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

                case NumberArray: {
                    // Reads the same bytes as a DoubleArray entry, then wraps each double in a
                    // Number, keeping the order.
                    double[] doubles = reader.nextDoubleArray();
                    Number[] numberArray = new Number[doubles.length];
                    for (int j = 0; j < numberArray.length; j++) {
                        numberArray[j] = new Number(doubles[j]);
                    }
                    object.setNumberArray(name, numberArray);
                    break;
                }
                
                default:
                    throw new RuntimeException("Unable to encode data type " + dataType);
            }
        }
        
        return object;
    }
    
    /**
     * Reads values one after another from the buffer's position, and each read advances it, so
     * calls must follow the write order exactly. Primitive reads use the buffer's byte order,
     * which must match the order the writer used.
     */
    public static class ByteBufferMessageReader {
        private ByteBuffer buffer;
        private Charset charset = Charset.forName("UTF-8");

        public ByteBufferMessageReader(ByteBuffer buffer) {
            this.buffer = buffer;
            // Marks the starting position so that a failed read can reset back to it.
            this.buffer.mark();
        }

        /**
         * Rewinds the position to the mark set at construction, then throws an Error wrapping the
         * cause. It never returns; its return type only lets callers write throw
         * handleUnderflow(e) so the compiler sees that the branch ends.
         */
        private BufferUnderflowException handleUnderflow(BufferUnderflowException e) {
            buffer.reset();
            throw new Error(e);
        }

        public boolean nextBoolean() {
            try {
                // Any nonzero byte counts as true; the writer emits 1 or 0.
                return (buffer.get()) != 0;
            }
            catch (BufferUnderflowException e) {
                throw handleUnderflow(e);
            }
        }

        public int nextInteger(int length) {
            // NOTE: Ignoring length, shouldn't be necessary
            return nextInteger();
        }

        public int nextInteger() {
            try {
                return buffer.getInt();
            }
            catch (BufferUnderflowException e) {
                throw handleUnderflow(e);
            }
        }

        public long nextLong(int length) {
            // NOTE: Ignoring length, shouldn't be necessary
            return nextLong();
        }

        public long nextLong() {
            try {
                return buffer.getLong();
            }
            catch (BufferUnderflowException e) {
                throw handleUnderflow(e);
            }
        }

        public double nextDouble(int length) {
            // NOTE: Ignoring length, shouldn't be necessary
            return nextDouble();
        }

        public double nextDouble() {
            try {
                return buffer.getDouble();
            }
            catch (BufferUnderflowException e) {
                throw handleUnderflow(e);
            }
        }

        public short nextShort(int length) {
            // NOTE: Ignoring length, shouldn't be necessary
            return nextShort();
        }

        public short nextShort() {
            try {
                return buffer.getShort();
            }
            catch (BufferUnderflowException e) {
                throw handleUnderflow(e);
            }
        }

        public char nextCharacter() {
            try {
                return buffer.getChar();
            }
            catch (BufferUnderflowException e) {
                throw handleUnderflow(e);
            }
        }

        public byte nextByte() {
            try {
                return buffer.get();
            }
            catch (BufferUnderflowException e) {
                throw handleUnderflow(e);
            }
        }

        public float nextFloat() {
            try {
                return buffer.getFloat();
            }
            catch (BufferUnderflowException e) {
                throw handleUnderflow(e);
            }
        }

        public String nextString() {
            try {
                // The prefix counts encoded UTF-8 bytes, not characters.
                int length = nextLength();
                int limit = buffer.limit();
                // Narrowing the limit makes decode consume exactly length bytes and stop at the
                // next field. nextLength has already checked that the new limit does not pass the
                // old one.
                buffer.limit(buffer.position() + length);
                String s = charset.decode(buffer).toString();
                // Restores the limit; decode has already advanced the position to the end of the
                // string bytes.
                buffer.limit(limit);
                return s;
            }
            catch (BufferUnderflowException e) {
                throw handleUnderflow(e);
            }
        }

        public int[] nextIntegerArray(int count, int length) {
            // NOTE: skipping count and length
            return nextIntegerArray();
        }

        /**
         * Reads a length-prefixed count, then that many ints. Each array reader below follows the
         * same count-then-elements pattern.
         */
        public int[] nextIntegerArray() {
            int cnt = nextLength();
            int[] array = new int[cnt];
            for (int i = 0; i < cnt; i++) {
                array[i] = nextInteger();
            }
            return array;
        }

        public boolean[] nextBooleanArray() {
            int cnt = nextLength();
            boolean[] array = new boolean[cnt];
            for (int i = 0; i < cnt; i++) {
                array[i] = nextBoolean();
            }
            return array;
        }

        public byte[] nextByteArray() {
            int cnt = nextLength();
            byte[] array = new byte[cnt];
            for (int i = 0; i < cnt; i++) {
                array[i] = nextByte();
            }
            return array;
        }

        public char[] nextCharacterArray() {
            int cnt = nextLength();
            char[] array = new char[cnt];
            for (int i = 0; i < cnt; i++) {
                array[i] = nextCharacter();
            }
            return array;
        }

        public double[] nextDoubleArray() {
            int cnt = nextLength();
            double[] array = new double[cnt];
            for (int i = 0; i < cnt; i++) {
                array[i] = nextDouble();
            }
            return array;
        }

        public float[] nextFloatArray() {
            int cnt = nextLength();
            float[] array = new float[cnt];
            for (int i = 0; i < cnt; i++) {
                array[i] = nextFloat();
            }
            return array;
        }

        public long[] nextLongArray() {
            int cnt = nextLength();
            long[] array = new long[cnt];
            for (int i = 0; i < cnt; i++) {
                array[i] = nextLong();
            }
            return array;
        }

        public short[] nextShortArray() {
            int cnt = nextLength();
            short[] array = new short[cnt];
            for (int i = 0; i < cnt; i++) {
                array[i] = nextShort();
            }
            return array;
        }

        public String[] nextStringArray() {
            int cnt = nextLength();
            String[] array = new String[cnt];
            for (int i = 0; i < cnt; i++) {
                array[i] = nextString();
            }
            return array;
        }

        /**
         * The first byte's top two bits give how many more bytes follow (0 to 3), and its low six
         * bits hold the high part of the value; the extra bytes are appended big-endian. For
         * example, 0x41 0x2C gives byteCount 1 and length 1, then (1 << 8) | 0x2C = 300.
         */
        int nextLength() {
            byte firstByte = buffer.get();
            int byteCount = (firstByte >> 6) & 0x03;
            int length = firstByte & 0x3F;

            byte[] remaining = new byte[byteCount];
            buffer.get(remaining);

            for (int i = 0; i < byteCount; i++) {
                length <<= 8;
                // Masking with 0xFF stops a sign-extended byte from setting high bits.
                length |= remaining[i] & 0xFF;
            }

            // every counted element occupies at least one byte of the buffer
            if (length > buffer.remaining()) {
                throw handleUnderflow(new BufferUnderflowException());
            }

            return length;
        }
    }
    
    /**
     * Appends values at the buffer's position and grows the buffer when needed. Growth replaces
     * the buffer, so getBuffer must be called after writing to get the bytes.
     */
    public static class ByteBufferMessageWriter {
        private ByteBuffer buffer;
        private Charset charset = Charset.forName("UTF-8");

        public ByteBufferMessageWriter(ByteBuffer buffer) {
            this.buffer = buffer;
        }

        /**
         * Grows to the larger of double the capacity and exactly what is needed; for example,
         * capacity 1024 with position 1020 and 8 bytes needed gives 2048. Flipping the old buffer
         * and then copying keeps every byte written so far and leaves the new buffer's position
         * right after them.
         */
        private void ensureCapacity(int length) {
            if (buffer.remaining() < length) {
                ByteBuffer newBuffer = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + length));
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

        public void writeString(String string) {
            // avoid null strings
            if (string == null) {
                string = "";
            }
            
            // Encoding first makes the prefix count bytes rather than characters, matching
            // nextString. A null has been turned into an empty string above, so it decodes as an
            // empty string, not as null.
            ByteBuffer b = charset.encode(string);
            writeLength(b.remaining());
            // Checked after writeLength, which may itself have grown the buffer.
            ensureCapacity(b.remaining());
            buffer.put(b);
        }

        /**
         * Writes the element count, then each element at its fixed width; every array writer below
         * follows this pattern.
         */
        public void writeIntegerArray(int[] array) {
            int cnt = array.length;
            writeLength(cnt);
            for (int i = 0; i < cnt; i++) {
                writeInteger(array[i]);
            }
        }

        public void writeBooleanArray(boolean[] array) {
            int cnt = array.length;
            writeLength(cnt);
            for (int i = 0; i < cnt; i++) {
                writeBoolean(array[i]);
            }
        }

        public void writeByteArray(byte[] array) {
            int cnt = array.length;
            writeLength(cnt);
            for (int i = 0; i < cnt; i++) {
                writeByte(array[i]);
            }
        }

        public void writeCharacterArray(char[] array) {
            int cnt = array.length;
            writeLength(cnt);
            for (int i = 0; i < cnt; i++) {
                writeCharacter(array[i]);
            }
        }

        public void writeDoubleArray(double[] array) {
            int cnt = array.length;
            writeLength(cnt);
            for (int i = 0; i < cnt; i++) {
                writeDouble(array[i]);
            }
        }

        public void writeFloatArray(float[] array) {
            int cnt = array.length;
            writeLength(cnt);
            for (int i = 0; i < cnt; i++) {
                writeFloat(array[i]);
            }
        }

        public void writeLongArray(long[] array) {
            int cnt = array.length;
            writeLength(cnt);
            for (int i = 0; i < cnt; i++) {
                writeLong(array[i]);
            }
        }

        public void writeShortArray(short[] array) {
            int cnt = array.length;
            writeLength(cnt);
            for (int i = 0; i < cnt; i++) {
                writeShort(array[i]);
            }
        }

        public void writeStringArray(String[] array) {
            int cnt = array.length;
            writeLength(cnt);
            for (int i = 0; i < cnt; i++) {
                writeString(array[i]);
            }
        }

        /**
         * Returns the current buffer, which may no longer be the one passed to the constructor
         * after growth; its position sits at the end of the written data.
         */
        public ByteBuffer getBuffer() {
            return buffer;
        }

        /**
         * Rejects any length with bit 30 set. For non-negative lengths this keeps the value within
         * 30 bits, so the top byte fits in the six low bits and never touches the byte-count bits.
         */
        public void writeLength(int length) {
            if ((length & 0x40000000) != 0) throw new Error("writeLength(): length too large.");

            // One byte holds values up to 0x3F, two up to 0x3FFF, three up to 0x3FFFFF, and four
            // the rest; for example, 300 needs two bytes.
            int byteCount = 1;
            if (length > 0x3FFFFF) {
                byteCount = 4;
            }
            else if (length > 0x3FFF) {
                byteCount = 3;
            }
            else if (length > 0x3F) {
                byteCount = 2;
            }

            // top two bits of the first byte carry the number of extra length bytes
            byte b = (byte) ((byteCount - 1) << 6);
            // Reserves all the bytes at once because the loop below calls buffer.put directly.
            ensureCapacity(byteCount);

            // Writes big-endian from the highest used byte down. The first byte ORs the count bits
            // with the top value bits, and b is cleared afterwards so later bytes carry only value
            // bits; for 300 this gives 0x40 | 1 = 0x41, then 0x2C.
            for (int i = byteCount - 1; i >= 0; i--) {
                b |= (length >> (i * 8)) & 0xFF;
                buffer.put(b);
                b = 0;
            }
        }
    }
    
}
