/*
 * Registers each wire data type under a numeric indicator and a lowercase name, and looks types up
 * by either. Each constant's constructor adds it to two static maps as the enum loads, and a
 * repeated indicator is rejected. Indicators travel as one base-36 character, which the char
 * methods convert to and from the int key. findEnumFromEsDataType reaches this enum from the
 * client API's EsDataType by rewriting that constant's name.
 */
package com.galvitix.electroserver5.client.util;

import com.galvitix.electroserver5.client.api.EsDataType;

import java.util.HashMap;
import java.util.Map;

public enum DataType {
    /**
     * Indicators run from 0x00 to 0x15 (0 to 21), so each is one base-36 digit: 0x0A is 'a' and
     * 0x15 is 'l'.
     */
    Integer             (0x00,      "integer"),
    String              (0x01,      "string"),
    Double              (0x02,      "double"),
    Float               (0x03,      "float"),
    Boolean             (0x04,      "boolean"),
    Byte                (0x05,      "byte"),
    Character           (0x06,      "character"),
    Long                (0x07,      "long"),
    Short               (0x08,      "short"),
    EsObject            (0x09,      "esobject"),
    EsObjectArray       (0x0A,      "esobject_array"),

    IntegerArray        (0x0B,      "integer_array"),
    StringArray         (0x0C,      "string_array"),
    DoubleArray         (0x0D,      "double_array"),
    FloatArray          (0x0E,      "float_array"),
    BooleanArray        (0x0F,      "boolean_array"),
    ByteArray           (0x10,      "byte_array"),
    CharacterArray      (0x11,      "character_array"),
    LongArray           (0x12,      "long_array"),
    ShortArray          (0x13,      "short_array"),

    Number              (0x14,      "number"),
    NumberArray         (0x15,      "number_array");

    // Filled lazily from the constructors, so these must not have initializers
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
     * Returns the indicator as a single base-36 character.
     */
    public char getCharIndicator()
    {
        // Only the first digit is kept, which is the whole string while the indicator stays below
        // 36; for example, 0x0C gives "c".
        String string = java.lang.Integer.toString(indicator, 36);
        return string.charAt(0);
    }

    public int getIndicator() {
        return indicator;
    }

    private void setIndicator(int indicator) {
        this.indicator = indicator;
    }

    public String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    /**
     * Enum constants are built before the class's other statics are initialized, so the maps are
     * created here on the first call. An initializer on the fields would run afterward and replace
     * the filled maps.
     */
    private static void registerEnum(DataType dataType) {
        if (dataTypes == null) {
            dataTypes = new HashMap<Integer, DataType>();
        }

        if (dataTypesByName == null) {
            dataTypesByName = new HashMap<String, DataType>();
        }

        // A repeated indicator throws during class loading, so the whole enum fails to load. Names
        // are not checked, and a repeated name replaces the earlier entry in the name map.
        if (dataTypes.containsKey(dataType.getIndicator())) {
            throw new RuntimeException("Indicator type '" + dataType.getIndicator() + "' is already used!");
        }

        dataTypes.put(dataType.getIndicator(), dataType);
        dataTypesByName.put(dataType.getName().toLowerCase(), dataType);
    }

    public static DataType findEnumByCharIndicator(char indicator) {
        String indicatorStr = java.lang.Character.toString(indicator);
        try {
            // Base 36 accepts letters in either case, so 'C' and 'c' both give 12, StringArray. A
            // valid digit with no type, such as 'z' (35), throws from findEnumByIndicator instead.
            int ptr = java.lang.Integer.parseInt(indicatorStr, 36);
            return findEnumByIndicator(ptr);
        } catch (NumberFormatException ignored) {
        }
        throw new RuntimeException("NumberFormatException: Indicator (char) type 0x" + java.lang.Integer.toHexString(indicator) + " not legal");
    }

    /**
     * This does not consult the registry: 'z' returns 35 even though no type has it, and only
     * characters that are not base-36 digits give -1.
     */
    public static int getDataTypeKey(char indicator) {
        String indicatorStr = java.lang.Character.toString(indicator);
        try {
            return java.lang.Integer.parseInt(indicatorStr, 36);
        } catch (NumberFormatException ignored) {
        }
        return -1;
    }

    public static boolean isLegalCharIndicator(char indicator) {
        String indicatorStr = java.lang.Character.toString(indicator);
        try {
            int ptr = java.lang.Integer.parseInt(indicatorStr, 36);
            return dataTypes.containsKey(ptr);
        } catch (NumberFormatException ignored) {
        }
        return false;
    }

    public static DataType findEnumByIndicator(int indicator) {
        if (!dataTypes.containsKey(indicator)) {
            throw new RuntimeException("Indicator (int) type '" + indicator + "' not legal");
        }
        return dataTypes.get(indicator);
    }

    public static DataType findEnumByName(String name) {
        // Lookup ignores case because names were stored lowercase, and null is rejected before
        // toLowerCase is reached.
        if (name == null || !dataTypesByName.containsKey(name.toLowerCase())) {
            throw new RuntimeException("Indicator (String) type '" + name + "' not legal");
        }
        return dataTypesByName.get(name.toLowerCase());
    }

    public static DataType findEnumFromEsDataType(EsDataType edt) {
        String name = edt.name().toLowerCase();
        // A constant named IntegerArray becomes integerarray and then integer_array; names without
        // "array" are only lowercased.
        name = name.replace("array", "_array");
        return findEnumByName(name);
    }
}
