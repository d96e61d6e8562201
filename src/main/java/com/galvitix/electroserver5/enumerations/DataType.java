package com.galvitix.electroserver5.enumerations;

import com.galvitix.electroserver5.annotations.ApiEnum;

import java.util.HashMap;
import java.util.Map;

@ApiEnum
public enum DataType {
    Integer(0, "integer"),
    String(1, "string"),
    Double(2, "double"),
    Float(3, "float"),
    Boolean(4, "boolean"),
    Byte(5, "byte"),
    Character(6, "character"),
    Long(7, "long"),
    Short(8, "short"),
    EsObject(9, "esobject"),
    EsObjectArray(10, "esobject_array"),
    IntegerArray(11, "integer_array"),
    StringArray(12, "string_array"),
    DoubleArray(13, "double_array"),
    FloatArray(14, "float_array"),
    BooleanArray(15, "boolean_array"),
    ByteArray(16, "byte_array"),
    CharacterArray(17, "character_array"),
    LongArray(18, "long_array"),
    ShortArray(19, "short_array"),
    Number(20, "number"),
    NumberArray(21, "number_array");
    /**
     * Left without initialisers and created lazily in registerEnum: constants run their
     * constructors before static initialisers, so an initialiser would replace the filled maps
     * with empty ones.
     */
    private static Map<Integer, DataType> dataTypes;
    private static Map<String, DataType> dataTypesByName;
    private int indicator;
    private String name;

    DataType(int dataTypeIndicator, String name) {
	setIndicator(dataTypeIndicator);
	setName(name);
	registerEnum(this);
    }

    /**
     * Gets the char representation of this DataType
     */
    public char getCharIndicator() {

	// One base-36 digit, e.g. indicator 10 gives 'a' and 21 gives 'l'; an indicator of 36 or more
	// would keep only its first digit.
	String string = java.lang.Integer.toString(indicator, 36);
	return string.charAt(0);
    }

    /**
     * Gets the integer indicator of the DataType
     */
    public int getIndicator() {
	return indicator;
    }

    /**
     * Sets the integer indicator of the DataType
     */
    private void setIndicator(int indicator) {
	this.indicator = indicator;
    }

    /**
     * Gets the String name of the DataType
     */
    public String getName() {
	return name;
    }

    /**
     * Sets the string name of the DataType
     */
    private void setName(String name) {
	this.name = name;
    }

    /**
     * Registers the DataType within the enumeration
     */
    private static void registerEnum(DataType dataType) {
	if (dataTypes == null) {
	    dataTypes = new HashMap<Integer, DataType>();
	}
	if (dataTypesByName == null) {
	    dataTypesByName = new HashMap<String, DataType>();
	}
	// A repeated indicator fails class initialisation, so the enum cannot load at all; repeated
	// names are not checked and the later one wins.
	if (dataTypes.containsKey(dataType.getIndicator())) {
	    throw new RuntimeException("Indicator type '" + dataType.getIndicator() + "' is already used!");
	}
	dataTypes.put(dataType.getIndicator(), dataType);
	dataTypesByName.put(dataType.getName().toLowerCase(), dataType);
    }

    /**
     * Gets the DataType enum based on the char indicator in an EsObject
     */
    public static DataType findEnumByCharIndicator(char indicator) {
	String indicatorStr = java.lang.Character.toString(indicator);
	try {
	    // parseInt with radix 36 accepts either case, so 'A' and 'a' both map to 10.
	    int ptr = java.lang.Integer.parseInt(indicatorStr, 36);
	    return findEnumByIndicator(ptr);
	} catch (NumberFormatException e) {
	    throw new RuntimeException("NumberFormatException: Indicator (char) type " + "0x" + java.lang.Integer.toHexString(indicator) + " not legal");
	}
    }

    /**
     * Returns the base-36 value without checking that a DataType is registered for it; -1 only for
     * a char that is not a base-36 digit.
     */
    public static int getDataTypeKey(char indicator) {
	String indicatorStr = java.lang.Character.toString(indicator);
	try {
	    return java.lang.Integer.parseInt(indicatorStr, 36);
	} catch (NumberFormatException e) {
	    return -1;
	}
    }

    /**
     * Checks to see if a DataType exists for the char as an indicator type
     */
    public static boolean isLegalCharIndicator(char indicator) {
	String indicatorStr = java.lang.Character.toString(indicator);
	try {
	    int ptr = java.lang.Integer.parseInt(indicatorStr, 36);
	    return dataTypes.containsKey(ptr);
	} catch (NumberFormatException e) {
	    return false;
	}
    }

    /**
     * Finds the enum by the integer representation
     */
    public static DataType findEnumByIndicator(int indicator) {
	if (!dataTypes.containsKey(indicator)) {
	    throw new RuntimeException("Indicator (int) type '" + indicator + "' not legal");
	}
	return dataTypes.get(indicator);
    }

    /**
     * Finds the enum by the string representation
     */

    public static DataType findEnumByName(String name) {
	// Names are stored lower-cased, so lookup ignores case; a null name throws
	// NullPointerException.
	if (!dataTypesByName.containsKey(name.toLowerCase())) {
	    throw new RuntimeException("Indicator (String) type '" + name + "' not legal");
	}
	return dataTypesByName.get(name.toLowerCase());
    }
}
