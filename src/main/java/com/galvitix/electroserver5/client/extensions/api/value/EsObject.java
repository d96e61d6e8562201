/*
 * Stores named, typed values as Slot records (an EsDataType plus a boxed value) in an
 * insertion-ordered map. Every setter funnels into put and every getter into get, which throws
 * when the name is absent, or find, which returns null; both then pass through checked, which
 * compares the stored type. Every touch of the map holds this object's monitor, and the whole-map
 * readers (addAll, iterator, equals, hashCode, toString) copy the map under the lock and work on
 * the copy. Getters with a default come in two styles: primitive ones call find, while reference
 * ones test variableExists and then call the throwing getter.
 */
package com.galvitix.electroserver5.client.extensions.api.value;

import com.galvitix.electroserver5.client.api.EsDataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Named, typed values kept in insertion order. Setting a name again replaces its value and type
 * but keeps its place. Typed getters without a default throw NoSuchElementException for
 * an absent name; every typed getter throws IllegalStateException when the name holds another type.
 */
public class EsObject implements EsObjectRO {

    /**
     * Shared empty instance handed out where no value exists; never add to it.
     */
    public static final EsObject emptyObject = new EsObject();

    /**
     * Guarded by this object's monitor. LinkedHashMap keeps first-insertion order when an existing
     * key is put again, which is how a replaced variable keeps its place.
     */
    private final Map<String, Slot> values = new LinkedHashMap<String, Slot>();

    /**
     * Immutable, so the type and value of a name always change together in one map put, and addAll
     * can share the same Slot objects between two EsObjects.
     */
    private static final class Slot {
        private final EsDataType type;
        private final Object value;

        private Slot(EsDataType type, Object value) {
            this.type = type;
            this.value = value;
        }
    }

    public EsObject() {
    }

    /**
     * Only the name is checked; a null value is stored as given, so setString("a", null) leaves
     * "a" present with a null value.
     */
    private synchronized void put(String name, EsDataType type, Object value) {
        if (name == null) {
            throw new IllegalArgumentException("EsObject variable name may not be null");
        }
        values.put(name, new Slot(type, value));
    }

    private synchronized Slot slot(String name) {
        return values.get(name);
    }

    /**
     * The stored value of the given type; throws when absent or of another type.
     */
    private Object get(String name, EsDataType type) {
        // The lookup and the type check are separate steps: slot takes the lock only for the map
        // read, and checked runs on the Slot it returned.
        Slot s = slot(name);
        if (s == null) {
            throw new NoSuchElementException("EsObject variable '" + name + "' not found");
        }
        return checked(name, s, type);
    }

    /**
     * The stored value of the given type, or null when absent.
     */
    private Object find(String name, EsDataType type) {
        // A null result means absent for the primitive getters, since their setters box primitives
        // and never store null; a present name of another type still throws instead of yielding
        // null.
        Slot s = slot(name);
        return s == null ? null : checked(name, s, type);
    }

    /**
     * Types compare by enum identity, and a type never converts to another: after setNumber("x",
     * 1.5), getDouble("x") throws IllegalStateException because the slot's type is Number, not
     * Double.
     */
    private static Object checked(String name, Slot s, EsDataType type) {
        if (s.type != type) {
            throw new IllegalStateException("EsObject variable '" + name + "' is " + s.type + ", not " + type);
        }
        return s.value;
    }

    // ---- setters, one per EsDataType ----

    public void setInteger(String name, int value) {
        // Autoboxed to Integer here; getInteger casts the Object back to Integer and unboxes it.
        put(name, EsDataType.Integer, value);
    }

    public void setString(String name, String value) {
        put(name, EsDataType.String, value);
    }

    public void setDouble(String name, double value) {
        put(name, EsDataType.Double, value);
    }

    public void setFloat(String name, float value) {
        put(name, EsDataType.Float, value);
    }

    public void setBoolean(String name, boolean value) {
        put(name, EsDataType.Boolean, value);
    }

    public void setByte(String name, byte value) {
        put(name, EsDataType.Byte, value);
    }

    public void setChar(String name, char value) {
        put(name, EsDataType.Character, value);
    }

    public void setLong(String name, long value) {
        put(name, EsDataType.Long, value);
    }

    public void setShort(String name, short value) {
        put(name, EsDataType.Short, value);
    }

    public void setEsObject(String name, EsObject value) {
        put(name, EsDataType.EsObject, value);
    }

    public void setNumber(String name, Number value) {
        put(name, EsDataType.Number, value);
    }

    /**
     * Both setNumber overloads store under EsDataType.Number, so getNumber reads a value set by
     * either one.
     */
    public void setNumber(String name, double value) {
        put(name, EsDataType.Number, new Number(value));
    }

    /**
     * The array reference is stored as is, so later changes to the caller's array show through,
     * and getIntegerArray returns that same array. The other array setters behave the same way.
     */
    public void setIntegerArray(String name, int[] value) {
        put(name, EsDataType.IntegerArray, value);
    }

    public void setStringArray(String name, String[] value) {
        put(name, EsDataType.StringArray, value);
    }

    public void setDoubleArray(String name, double[] value) {
        put(name, EsDataType.DoubleArray, value);
    }

    public void setFloatArray(String name, float[] value) {
        put(name, EsDataType.FloatArray, value);
    }

    public void setBooleanArray(String name, boolean[] value) {
        put(name, EsDataType.BooleanArray, value);
    }

    public void setByteArray(String name, byte[] value) {
        put(name, EsDataType.ByteArray, value);
    }

    public void setCharArray(String name, char[] value) {
        put(name, EsDataType.CharacterArray, value);
    }

    public void setLongArray(String name, long[] value) {
        put(name, EsDataType.LongArray, value);
    }

    public void setShortArray(String name, short[] value) {
        put(name, EsDataType.ShortArray, value);
    }

    public void setEsObjectArray(String name, EsObject[] value) {
        put(name, EsDataType.EsObjectArray, value);
    }

    public void setNumberArray(String name, Number[] value) {
        put(name, EsDataType.NumberArray, value);
    }

    // ---- whole-object operations ----

    /**
     * Copies every variable of other into this object; a name already present takes the other's
     * value. A null argument adds nothing.
     */
    public void addAll(EsObjectRO other) {
        // Adding an object to itself would change nothing, since every name is already present
        // with the same slot.
        if (other == null || other == this) {
            return;
        }
        if (other instanceof EsObject) {
            // The other's map is copied under its lock and that lock is released before this one
            // is taken. The code therefore never holds two EsObject monitors at once, so two
            // objects adding each other from different threads cannot deadlock.
            Map<String, Slot> copy;
            synchronized (other) {
                copy = new LinkedHashMap<String, Slot>(((EsObject) other).values);
            }
            synchronized (this) {
                values.putAll(copy);
            }
            return;
        }
        // Other EsObjectRO implementations are read entry by entry through their iterator. Each
        // entry takes its own lock hold in put, so a failing entry leaves the entries before it
        // already added.
        for (EsObjectEntry entry : other) {
            put(entry.getName(), entry.getDataType(), entry.getRawValue());
        }
    }

    public synchronized void removeVariable(String name) {
        values.remove(name);
    }

    public synchronized void removeAll() {
        values.clear();
    }

    public synchronized int getSize() {
        return values.size();
    }

    /**
     * True also for a name whose stored value is null.
     */
    public boolean variableExists(String name) {
        return slot(name) != null;
    }

    /**
     * Null when the name is absent.
     */
    public EsDataType getDataType(String name) {
        Slot s = slot(name);
        return s == null ? null : s.type;
    }

    /**
     * Null when the name is absent.
     */
    public Object getRawVariable(String name) {
        Slot s = slot(name);
        return s == null ? null : s.value;
    }

    /**
     * Iterates over a snapshot of the names, so changes while iterating do not fail.
     */
    public Iterator<EsObjectEntry> iterator() {
        // The entry list is built while holding the lock and iterated after it is released.
        List<EsObjectEntry> entries = new ArrayList<EsObjectEntry>();
        synchronized (this) {
            for (String name : values.keySet()) {
                entries.add(new EsObjectEntry(name, this));
            }
        }
        return entries.iterator();
    }

    // ---- typed getters ----

    public int getInteger(String name) {
        // Throws NoSuchElementException when the name is absent and IllegalStateException when it
        // holds another type. A ClassCastException cannot occur, because setInteger is the only
        // writer of the Integer type and it always stores an Integer.
        return (Integer) get(name, EsDataType.Integer);
    }

    public int getInteger(String name, int defaultValue) {
        // Absent gives the default, but a wrong type still throws. For example, after
        // setString("hp", "5"), getInteger("hp", 0) throws IllegalStateException.
        Object v = find(name, EsDataType.Integer);
        return v == null ? defaultValue : (Integer) v;
    }

    public String getString(String name) {
        return (String) get(name, EsDataType.String);
    }

    public String getString(String name, String defaultValue) {
        // Presence decides here, not nullness. A name holding a null string returns null rather
        // than defaultValue, and a name of another type throws IllegalStateException.
        return variableExists(name) ? getString(name) : defaultValue;
    }

    public double getDouble(String name) {
        return (Double) get(name, EsDataType.Double);
    }

    public double getDouble(String name, double defaultValue) {
        Object v = find(name, EsDataType.Double);
        return v == null ? defaultValue : (Double) v;
    }

    public float getFloat(String name) {
        return (Float) get(name, EsDataType.Float);
    }

    public float getFloat(String name, float defaultValue) {
        Object v = find(name, EsDataType.Float);
        return v == null ? defaultValue : (Float) v;
    }

    public boolean getBoolean(String name) {
        return (Boolean) get(name, EsDataType.Boolean);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        Object v = find(name, EsDataType.Boolean);
        return v == null ? defaultValue : (Boolean) v;
    }

    public byte getByte(String name) {
        return (Byte) get(name, EsDataType.Byte);
    }

    public byte getByte(String name, byte defaultValue) {
        Object v = find(name, EsDataType.Byte);
        return v == null ? defaultValue : (Byte) v;
    }

    public char getChar(String name) {
        return (Character) get(name, EsDataType.Character);
    }

    public char getChar(String name, char defaultValue) {
        Object v = find(name, EsDataType.Character);
        return v == null ? defaultValue : (Character) v;
    }

    public long getLong(String name) {
        return (Long) get(name, EsDataType.Long);
    }

    public long getLong(String name, long defaultValue) {
        Object v = find(name, EsDataType.Long);
        return v == null ? defaultValue : (Long) v;
    }

    public short getShort(String name) {
        return (Short) get(name, EsDataType.Short);
    }

    public short getShort(String name, short defaultValue) {
        Object v = find(name, EsDataType.Short);
        return v == null ? defaultValue : (Short) v;
    }

    public EsObject getEsObject(String name) {
        return (EsObject) get(name, EsDataType.EsObject);
    }

    public EsObject getEsObject(String name, EsObject defaultValue) {
        return variableExists(name) ? getEsObject(name) : defaultValue;
    }

    public Number getNumber(String name) {
        return (Number) get(name, EsDataType.Number);
    }

    public Number getNumber(String name, Number defaultValue) {
        return variableExists(name) ? getNumber(name) : defaultValue;
    }

    public int[] getIntegerArray(String name) {
        return (int[]) get(name, EsDataType.IntegerArray);
    }

    public int[] getIntegerArray(String name, int[] defaultValue) {
        return variableExists(name) ? getIntegerArray(name) : defaultValue;
    }

    public String[] getStringArray(String name) {
        return (String[]) get(name, EsDataType.StringArray);
    }

    public String[] getStringArray(String name, String[] defaultValue) {
        return variableExists(name) ? getStringArray(name) : defaultValue;
    }

    public double[] getDoubleArray(String name) {
        return (double[]) get(name, EsDataType.DoubleArray);
    }

    public double[] getDoubleArray(String name, double[] defaultValue) {
        return variableExists(name) ? getDoubleArray(name) : defaultValue;
    }

    public float[] getFloatArray(String name) {
        return (float[]) get(name, EsDataType.FloatArray);
    }

    public float[] getFloatArray(String name, float[] defaultValue) {
        return variableExists(name) ? getFloatArray(name) : defaultValue;
    }

    public boolean[] getBooleanArray(String name) {
        return (boolean[]) get(name, EsDataType.BooleanArray);
    }

    public boolean[] getBooleanArray(String name, boolean[] defaultValue) {
        return variableExists(name) ? getBooleanArray(name) : defaultValue;
    }

    public byte[] getByteArray(String name) {
        return (byte[]) get(name, EsDataType.ByteArray);
    }

    public byte[] getByteArray(String name, byte[] defaultValue) {
        return variableExists(name) ? getByteArray(name) : defaultValue;
    }

    public char[] getCharArray(String name) {
        return (char[]) get(name, EsDataType.CharacterArray);
    }

    public char[] getCharArray(String name, char[] defaultValue) {
        return variableExists(name) ? getCharArray(name) : defaultValue;
    }

    public long[] getLongArray(String name) {
        return (long[]) get(name, EsDataType.LongArray);
    }

    public long[] getLongArray(String name, long[] defaultValue) {
        return variableExists(name) ? getLongArray(name) : defaultValue;
    }

    public short[] getShortArray(String name) {
        return (short[]) get(name, EsDataType.ShortArray);
    }

    public short[] getShortArray(String name, short[] defaultValue) {
        return variableExists(name) ? getShortArray(name) : defaultValue;
    }

    public EsObject[] getEsObjectArray(String name) {
        return (EsObject[]) get(name, EsDataType.EsObjectArray);
    }

    public EsObject[] getEsObjectArray(String name, EsObject[] defaultValue) {
        return variableExists(name) ? getEsObjectArray(name) : defaultValue;
    }

    public Number[] getNumberArray(String name) {
        return (Number[]) get(name, EsDataType.NumberArray);
    }

    public Number[] getNumberArray(String name, Number[] defaultValue) {
        return variableExists(name) ? getNumberArray(name) : defaultValue;
    }

    // ---- value semantics ----

    /**
     * Equal when both hold the same names, in any order, with equal types and values; arrays
     * compare by content.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof EsObject)) {
            return false;
        }
        // Each snapshot is taken under its own object's lock, one after the other, so this method
        // never holds both locks at once.
        Map<String, Slot> mine = snapshot();
        Map<String, Slot> theirs = ((EsObject) o).snapshot();
        if (mine.size() != theirs.size()) {
            return false;
        }
        for (Map.Entry<String, Slot> e : mine.entrySet()) {
            Slot other = theirs.get(e.getKey());
            // Each value is wrapped in a one-element array so that deepEquals compares primitive
            // arrays by content and nested Object arrays recursively. For example, two separate
            // int[]{1, 2} values compare equal.
            if (other == null || other.type != e.getValue().type
                    || !Arrays.deepEquals(new Object[]{e.getValue().value}, new Object[]{other.value})) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The per-entry terms are added, so the result does not depend on map order, matching
        // equals. The type is left out; {a:1} as Integer and {a:1L} as Long hash alike but are not
        // equal, which hashCode allows.
        int h = 0;
        for (Map.Entry<String, Slot> e : snapshot().entrySet()) {
            // Wrapping the value lets deepHashCode hash arrays by content and treat a null value
            // as 0, consistent with the comparison in equals.
            h += e.getKey().hashCode() ^ Arrays.deepHashCode(new Object[]{e.getValue().value});
        }
        return h;
    }

    /**
     * Copies the map under the lock so that callers can iterate it without holding the lock.
     */
    private synchronized Map<String, Slot> snapshot() {
        return new LinkedHashMap<String, Slot>(values);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Slot> e : snapshot().entrySet()) {
            // A length above 1 means something follows the opening brace, so every entry except
            // the first gets a separator.
            if (sb.length() > 1) {
                sb.append(", ");
            }
            Object v = e.getValue().value;
            // Object arrays print through deepToString directly. Anything else is wrapped and the
            // outer brackets are stripped: int[]{1, 2} gives "[[1, 2]]", then "[1, 2]", and the
            // scalar 5 gives "[5]", then "5". Each anchor removes only one bracket, so the string
            // "a]" prints as "a]".
            String text = v instanceof Object[] ? Arrays.deepToString((Object[]) v)
                    : Arrays.deepToString(new Object[]{v}).replaceAll("^\\[|\\]$", "");
            sb.append(e.getKey()).append(':').append(e.getValue().type.name()).append('=').append(text);
        }
        return sb.append('}').toString();
    }
}
