/*
 * Pairs a plugin handle with a plugin type as two plain strings, both null until set and not
 * validated here.
 */
package com.galvitix.electroserver5.servers.registry.mbeans.dto;

public class PluginDto {
    private String pluginHandle;
    private String pluginType;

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
    
}
