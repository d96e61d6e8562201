/*
 * Describes one component as an id, a name, the extension and plugin it refers to by name and
 * handle, its plugin type and a block of variable XML. All fields are plain values with no checks.
 * The id starts at 0 and the strings at null.
 */
package com.galvitix.electroserver5.servers.registry.mbeans.dto;

public class ServerLevelComponentDto {
    
    private int componentId;
    private String componentName;
    private String extensionName;
    private String pluginHandle;
    private String pluginType;
    /**
     * Held as a raw String; this class neither parses nor checks the XML, so malformed text passes
     * through unchanged.
     */
    private String variableXml;

    public int getComponentId() {
        return componentId;
    }

    public void setComponentId(int componentId) {
        this.componentId = componentId;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }

    public String getPluginHandle() {
        return pluginHandle;
    }

    public void setPluginHandle(String pluginHandle) {
        this.pluginHandle = pluginHandle;
    }

    public String getPluginType() {
        return pluginType;
    }

    public void setPluginType(String pluginType) {
        this.pluginType = pluginType;
    }

    public String getVariableXml() {
        return variableXml;
    }

    public void setVariableXml(String variableXml) {
        this.variableXml = variableXml;
    }
    
}
