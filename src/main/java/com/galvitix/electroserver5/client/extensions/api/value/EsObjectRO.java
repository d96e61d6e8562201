package com.galvitix.electroserver5.client.extensions.api.value;

import com.galvitix.electroserver5.client.api.EsDataType;

/**
 *
 * Read only access to the data of an EsObject.
 *
 */
public interface EsObjectRO extends Iterable<EsObjectEntry> {

    /**
     * Returns the number of parameters set in the EsObject
     *
     * @return the number of parameters set in the EsObject.
     */
    public int getSize();

    /**
     * Returns the data type of a given value.
     *
     * @param key parameter name
     * @return the EsDataType of the parameter
     */
    public EsDataType getDataType(String key);

    /**
     * Returns an integer parameter.
     *
     * @param key parameter name
     * @return the integer representation of the parameter
     */
    public int getInteger(String key);

    /**
     * Returns an integer parameter with a default value if that parameter does not exist.
     *
     * @param key         parameter name
     * @param defaultVale the default value to return if the parameter does not exist
     * @return the integer representation of the parameter
     */
    public int getInteger(String key, int defaultVale);

    /**
     * Returns a string parameter.  If the parameter does not exist null is returned.
     *
     * @param key parameter name.
     * @return the string representation of the parameter.
     */
    public String getString(String key);

    /**
     * Returns a string parameter or the defaultValue of the parameter does not exist.
     *
     * @param key         parameter name
     * @param defaultVale the default value to return if the parameter does not exist
     * @return the string representation of the parameter
     */
    public String getString(String key, String defaultVale);

    /**
     * Returns a double parameter.
     *
     * @param key parameter name
     * @return the double representation of the parameter
     */
    public double getDouble(String key);

    /**
     * Returns a double parameter with a default value if that parameter does not exist.
     *
     * @param key         parameter name
     * @param defaultVale the default value to return if the parameter does not exist
     * @return the double representation of the parameter
     */
    public double getDouble(String key, double defaultVale);

    /**
     * Returns a float parameter.
     *
     * @param key parameter name
     * @return the float representation of the parameter
     */
    public float getFloat(String key);

    /**
     * Returns a float parameter with a default value if that parameter does not exist.
     *
     * @param key         parameter name
     * @param defaultVale the default value to return if the parameter does not exist
     * @return the float representation of the parameter
     */
    public float getFloat(String key, float defaultVale);

    /**
     * Returns a boolean parameter.
     *
     * @param key parameter name
     * @return the boolean representation of the parameter
     */
    public boolean getBoolean(String key);

    /**
     * Returns a boolean parameter with a default value if that parameter does not exist.
     *
     * @param key         parameter name
     * @param defaultVale the default value to return if the parameter does not exist
     * @return the boolean representation of the parameter
     */
    public boolean getBoolean(String key, boolean defaultVale);

    /**
     * Returns a byte parameter.
     *
     * @param key parameter name
     * @return the byte representation of the number.
     */
    public byte getByte(String key);

    /**
     * Returns a byte parameter with a default value if that parameter does not exist.
     *
     * @param key         parameter name
     * @param defaultVale the default value to return if the parameter does not exist
     * @return the byte representation of the parameter
     */
    public byte getByte(String key, byte defaultVale);

    /**
     * Returns a char parameter.
     *
     * @param key parameter name
     * @return the char representation of the parameter
     */
    public char getChar(String key);

    /**
     * Returns a char parameter with a default value if that parameter does not exist.
     *
     * @param key         parameter name
     * @param defaultVale the default value to return if the parameter does not exist
     * @return the char representation of the parameter
     */
    public char getChar(String key, char defaultVale);

    /**
     * Returns a long parameter.
     *
     * @param key parameter name
     * @return the long representation of the parameter
     */
    public long getLong(String key);

    /**
     * Returns a long parameter with a default value if that parameter does not exist.
     *
     * @param key         parameter name
     * @param defaultVale the default value to return if the parameter does not exist
     * @return the long representation of the parameter
     */
    public long getLong(String key, long defaultVale);

    /**
     * Returns a short parameter.
     *
     * @param key parameter name
     * @return the short representation of the parameter
     */
    public short getShort(String key);

    /**
     * Returns a short parameter with a default value if that parameter does not exist.
     *
     * @param key         parameter name
     * @param defaultVale the default value to return if the parameter does not exist
     * @return the short representation of the parameter
     */
    public short getShort(String key, short defaultVale);

    /**
     * Returns a EsObject parameter.  If the parameter does not exists null is returned.
     *
     * @param key parameter name
     * @return the EsObject representation of the parameter
     */
    public EsObject getEsObject(String key);

    /**
     * Returns a EsObject parameter with a default value if that parameter does not exist.
     *
     * @param key         parameter name
     * @param defaultVale the default value to return if the parameter does not exist
     * @return the EsObject representation of the parameter
     */
    public EsObject getEsObject(String key, EsObject defaultVale);

    /**
     * Returns a Number parameter.  If the parameter does not exists null is returned.
     *
     * @param key parameter name
     * @return the Number representation of the parameter
     */
    public Number getNumber(String key);

    /**
     * Returns a Number parameter with a default value if that parameter does not exist.
     *
     * @param key         parameter name
     * @param defaultVale the default value to return if the parameter does not exist
     * @return the Number representation of the parameter
     */
    public Number getNumber(String key, Number defaultVale);

    /**
     * Returns an integer array parameter.  If the parameter does not exist then null is returned
     *
     * @param key parameter name
     * @return an integer array representation of the parameter
     */
    public int[] getIntegerArray(String key);

    /**
     * Returns an integer array parameter, or an default value of the parameter does not exist.
     *
     * @param key          parameter name
     * @param defaultValue the default value to return if the parameter does not exist
     * @return an integer array representation of the parameter
     */
    public int[] getIntegerArray(String key, int[] defaultValue);

    /**
     * Returns an string array parameter.  If the parameter does not exist then null is returned
     *
     * @param key parameter name
     * @return an String array representation of the parameter
     */
    public String[] getStringArray(String key);

    /**
     * Returns an String array parameter, or an default value of the parameter does not exist.
     *
     * @param key          parameter name
     * @param defaultValue the default value to return if the parameter does not exist
     * @return an String array representation of the parameter
     */
    public String[] getStringArray(String key, String[] defaultValue);

    /**
     * Returns an double array parameter.  If the parameter does not exist then null is returned
     *
     * @param key parameter name
     * @return an double array representation of the parameter
     */
    public double[] getDoubleArray(String key);

    /**
     * Returns an double array parameter, or an default value of the parameter does not exist.
     *
     * @param key          parameter name
     * @param defaultValue the default value to return if the parameter does not exist
     * @return an double array representation of the parameter
     */
    public double[] getDoubleArray(String key, double[] defaultValue);

    /**
     * Returns an float array parameter.  If the parameter does not exist then null is returned
     *
     * @param key parameter name
     * @return an float array representation of the parameter
     */
    public float[] getFloatArray(String key);

    /**
     * Returns an float array parameter, or an default value of the parameter does not exist.
     *
     * @param key          parameter name
     * @param defaultValue the default value to return if the parameter does not exist
     * @return an float array representation of the parameter
     */
    public float[] getFloatArray(String key, float[] defaultValue);

    /**
     * Returns an boolean array parameter.  If the parameter does not exist then null is returned
     *
     * @param key parameter name
     * @return an boolean array representation of the parameter
     */
    public boolean[] getBooleanArray(String key);

    /**
     * Returns an boolean array parameter, or an default value of the parameter does not exist.
     *
     * @param key          parameter name
     * @param defaultValue the default value to return if the parameter does not exist
     * @return an boolean array representation of the parameter
     */
    public boolean[] getBooleanArray(String key, boolean[] defaultValue);

    /**
     * Returns an byte array parameter.  If the parameter does not exist then null is returned
     *
     * @param key parameter name
     * @return an byte array representation of the parameter
     */
    public byte[] getByteArray(String key);

    /**
     * Returns an byte array parameter, or an default value of the parameter does not exist.
     *
     * @param key          parameter name
     * @param defaultValue the default value to return if the parameter does not exist
     * @return an byte array representation of the parameter
     */
    public byte[] getByteArray(String key, byte[] defaultValue);

    /**
     * Returns an char array parameter.  If the parameter does not exist then null is returned
     *
     * @param key parameter name
     * @return an char array representation of the parameter
     */
    public char[] getCharArray(String key);

    /**
     * Returns an char array parameter, or an default value of the parameter does not exist.
     *
     * @param key          parameter name
     * @param defaultValue the default value to return if the parameter does not exist
     * @return an char array representation of the parameter
     */
    public char[] getCharArray(String key, char[] defaultValue);

    /**
     * Returns an long array parameter.  If the parameter does not exist then null is returned
     *
     * @param key parameter name
     * @return an long array representation of the parameter
     */
    public long[] getLongArray(String key);

    /**
     * Returns an long array parameter, or an default value of the parameter does not exist.
     *
     * @param key          parameter name
     * @param defaultValue the default value to return if the parameter does not exist
     * @return an long array representation of the parameter
     */
    public long[] getLongArray(String key, long[] defaultValue);

    /**
     * Returns an short array parameter.  If the parameter does not exist then null is returned
     *
     * @param key parameter name
     * @return an short array representation of the parameter
     */
    public short[] getShortArray(String key);

    /**
     * Returns an short array parameter, or an default value of the parameter does not exist.
     *
     * @param key          parameter name
     * @param defaultValue the default value to return if the parameter does not exist
     * @return an short array representation of the parameter
     */
    public short[] getShortArray(String key, short[] defaultValue);

    /**
     * Returns an EsObject array parameter.  If the parameter does not exist then null is returned
     *
     * @param key parameter name
     * @return an EsObject array representation of the parameter
     */
    public EsObject[] getEsObjectArray(String key);

    /**
     * Returns an EsObject array parameter, or an default value of the parameter does not exist.
     *
     * @param key          parameter name
     * @param defaultValue the default value to return if the parameter does not exist
     * @return an EsObject array representation of the parameter
     */
    public EsObject[] getEsObjectArray(String key, EsObject[] defaultValue);

    /**
     * Returns an Number array parameter.  If the parameter does not exist then null is returned
     *
     * @param key parameter name
     * @return an Number array representation of the parameter
     */
    public Number[] getNumberArray(String key);

    /**
     * Returns an Number array parameter, or an default value of the parameter does not exist.
     *
     * @param key          parameter name
     * @param defaultValue the default value to return if the parameter does not exist
     * @return an Number array representation of the parameter
     */
    public Number[] getNumberArray(String key, Number[] defaultValue);

    /**
     * Returns true if the variable exists in the EsObject.
     *
     * @param key parameter name
     * @return true if the variable exists in the EsObject.
     */
    public boolean variableExists(String key);

    /**
     * Returns the raw variable for an item.
     * @param key parameter name
     * @return the raw variable
     */
    public Object getRawVariable(String key);
}
