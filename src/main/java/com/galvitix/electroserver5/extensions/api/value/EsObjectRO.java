/*
 * Declares a getter-only view of named, typed variables, and no method here changes state. Every
 * value type, scalar or array, has a getter by name and an overload that takes a fallback of the
 * same type. The interface is Iterable, so callers can walk the variables as EsObjectEntry items,
 * whose own getters read back through the owning EsObject by name.
 */
package com.galvitix.electroserver5.extensions.api.value;

import com.galvitix.electroserver5.enumerations.DataType;

public interface EsObjectRO extends Iterable<EsObjectEntry> {
    
    int getSize();
    
    /**
     * Reports the stored type of a variable so a caller can choose the matching typed getter.
     */
    DataType getDataType(String name);

    int getInteger(String name);

    /**
     * Each getter has a second overload that takes a default of the same type; the single-argument
     * form declares none.
     */
    int getInteger(String name, int defaultValue);

    String getString(String name);

    String getString(String name, String defaultValue);

    double getDouble(String name);

    double getDouble(String name, double defaultValue);

    float getFloat(String name);

    float getFloat(String name, float defaultValue);

    boolean getBoolean(String name);

    boolean getBoolean(String name, boolean defaultValue);

    byte getByte(String name);

    byte getByte(String name, byte defaultValue);

    char getChar(String name);

    char getChar(String name, char defaultValue);

    long getLong(String name);

    long getLong(String name, long defaultValue);

    short getShort(String name);

    short getShort(String name, short defaultValue);

    EsObject getEsObject(String name);

    EsObject getEsObject(String name, EsObject defaultValue);

    Number getNumber(String name);

    Number getNumber(String name, Number defaultValue);

    int[] getIntegerArray(String name);

    int[] getIntegerArray(String name, int[] defaultValue);

    String[] getStringArray(String name);

    String[] getStringArray(String name, String[] defaultValue);

    double[] getDoubleArray(String name);

    double[] getDoubleArray(String name, double[] defaultValue);

    float[] getFloatArray(String name);

    float[] getFloatArray(String name, float[] defaultValue);

    boolean[] getBooleanArray(String name);

    boolean[] getBooleanArray(String name, boolean[] defaultValue);

    byte[] getByteArray(String name);

    byte[] getByteArray(String name, byte[] defaultValue);

    char[] getCharArray(String name);

    char[] getCharArray(String name, char[] defaultValue);

    long[] getLongArray(String name);

    long[] getLongArray(String name, long[] defaultValue);

    short[] getShortArray(String name);

    short[] getShortArray(String name, short[] defaultValue);

    EsObject[] getEsObjectArray(String name);

    EsObject[] getEsObjectArray(String name, EsObject[] defaultValue);

    Number[] getNumberArray(String name);

    Number[] getNumberArray(String name, Number[] defaultValue);
    
    /**
     * Lets a caller test for a name before choosing between the plain getter and the overload with
     * a default.
     */
    boolean variableExists(String name);
    
    Object getRawVariable(String name);
    
}
