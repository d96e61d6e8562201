package com.galvitix.electroserver5.client.extensions.api.value;

import com.galvitix.electroserver5.client.api.EsDataType;

/**
 * A variable name bound to the EsObject that holds it. Nothing is copied: each getter reads by
 * name from that object on every call, so later changes to the object show through.
 */
public class EsObjectEntry {
    
    private String name;
    private EsObject object;
    
    public EsObjectEntry(String name, EsObject object) {
        this.name = name;
        this.object = object;
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * Every getter here delegates by name and so behaves exactly as the matching EsObject getter
     * does, including when the name is absent or holds another type.
     */
    public EsDataType getDataType() {
        return object.getDataType(name);
    }
    public int getInteger() {
        return object.getInteger(name);
    }

    public String getString() {
        return object.getString(name);
    }

    public double getDouble() {
        return object.getDouble(name);
    }

    public float getFloat() {
        return object.getFloat(name);
    }

    public boolean getBoolean() {
        return object.getBoolean(name);
    }

    public byte getByte() {
        return object.getByte(name);
    }

    public char getChar() {
        return object.getChar(name);
    }

    public long getLong() {
        return object.getLong(name);
    }

    public short getShort() {
        return object.getShort(name);
    }

    public EsObject getEsObject() {
        return object.getEsObject(name);
    }

    public Number getNumber() {
        return object.getNumber(name);
    }

    public int[] getIntegerArray() {
        return object.getIntegerArray(name);
    }

    public String[] getStringArray() {
        return object.getStringArray(name);
    }

    public double[] getDoubleArray() {
        return object.getDoubleArray(name);
    }

    public float[] getFloatArray() {
        return object.getFloatArray(name);
    }

    public boolean[] getBooleanArray() {
        return object.getBooleanArray(name);
    }

    public byte[] getByteArray() {
        return object.getByteArray(name);
    }

    public char[] getCharArray() {
        return object.getCharArray(name);
    }

    public long[] getLongArray() {
        return object.getLongArray(name);
    }

    public short[] getShortArray() {
        return object.getShortArray(name);
    }

    public EsObject[] getEsObjectArray() {
        return object.getEsObjectArray(name);
    }

    public Number[] getNumberArray() {
        return object.getNumberArray(name);
    }

    public Object getRawValue() {
        return object.getRawVariable(name);
    }
    
}
