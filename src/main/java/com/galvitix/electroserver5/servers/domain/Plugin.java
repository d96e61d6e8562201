/*
 * Describes a plugin by id, type id, type name, name, handle and extension name, with an optional
 * VariableXml. The four string fields start as the empty string and their setters turn null into
 * the empty string, so their getters never return null; variableXml has no such default and may be
 * null. Identity is the plugin id alone: equals and hashCode both use it.
 */
package com.galvitix.electroserver5.servers.domain;

import java.io.Serializable;

public class Plugin implements Serializable {

    private int pluginId;
    private int pluginTypeId;
    private String pluginTypeName = "";
    private String pluginName = "";
    private String pluginHandle = "";
    private String extensionName = "";
    private VariableXml variableXml;

    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        if (extensionName == null) {
            this.extensionName = "";
        } else {
            this.extensionName = extensionName;
        }
    }

    public String getPluginHandle() {
        return pluginHandle;
    }

    public void setPluginHandle(String pluginHandle) {
        if (pluginHandle == null) {
            this.pluginHandle = "";
        } else {
            this.pluginHandle = pluginHandle;
        }
    }

    public int getPluginId() {
        return pluginId;
    }

    /**
     * Changing the id changes both equals and hashCode, so a plugin held in a hash-based
     * collection should not have its id changed while it is there.
     */
    public void setPluginId(int pluginId) {
        this.pluginId = pluginId;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        if (pluginName == null) {
            this.pluginName = "";
        } else {
            this.pluginName = pluginName;
        }
    }

    public VariableXml getVariableXml() {
        return variableXml;
    }

    /**
     * Stored as given; null is accepted and getVariableXml then returns null.
     */
    public void setVariableXml(VariableXml variableXml) {
        this.variableXml = variableXml;
    }

    /**
     * @return the pluginTypeId
     */
    public int getPluginTypeId() {
        return pluginTypeId;
    }

    /**
     * @param pluginTypeId the pluginTypeId to set
     */
    public void setPluginTypeId(int pluginTypeId) {
        this.pluginTypeId = pluginTypeId;
    }

    /**
     * @return the pluginTypeName
     */
    public String getPluginTypeName() {
        return pluginTypeName;
    }

    /**
     * @param pluginTypeName the pluginTypeName to set
     */
    public void setPluginTypeName(String pluginTypeName) {
        if (pluginTypeName == null) {
            this.pluginTypeName = "";
        } else {
            this.pluginTypeName = pluginTypeName;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj == null) {
            return false;
        } else if (!(obj instanceof Plugin)) {
            return false;
        }

        Plugin compPlugin = (Plugin) obj;

        // Two plugins with the same id are equal even if their names or types differ, so contains
        // and remove on a list such as PersistentRoom's plugins match by id alone; for example
        // plugins with id 5 named "chat" and "game" compare equal.
        if (compPlugin.pluginId == this.pluginId) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hash comes from pluginId, the only field that equals compares.
        return pluginId;
    }
}
