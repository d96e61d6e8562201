/*
 * Describes the plugin kinds. Java is not a script and has no engine name, while ActionScript and
 * Ruby are scripts with engine names "js" and "jruby". Each constant registers under its
 * upper-cased config handle.
 */
package com.galvitix.electroserver5.enumerations;

import java.util.HashMap;
import java.util.Map;

public enum PluginType {

    Java("Java", false, null),
    ActionScript("ActionScript", true, "js"),
    Ruby("Ruby", true, "jruby");
    private final String configHandle;
    private final boolean script;
    private final String engineName;
    private static Map<String, PluginType> types;

    PluginType(String configHandle, boolean script, String engineName) {
        this.configHandle = configHandle;
        this.script = script;
        this.engineName = engineName;
        registerEnum(this);
    }

    public String getConfigHandle() {
        return configHandle;
    }

    private static void registerEnum(PluginType type) {
        if (types == null) {
            types = new HashMap<String, PluginType>();
        }
        types.put(type.getConfigHandle().toUpperCase(), type);
    }

    /**
     * Case-insensitive: "ruby" and "RUBY" both return Ruby; an unknown handle returns null, and a
     * null handle throws NullPointerException from toUpperCase.
     */
    public static PluginType findEnumByConfigHandle(String type) {
        return types.get(type.toUpperCase());
    }

    public boolean isScript() {
        return script;
    }

    public String getEngineName() {
        return engineName;
    }
}
