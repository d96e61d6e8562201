/*
 * Holds one extension's name, two status flags and a map of PluginDto values keyed by String.
 * Values come from the constructor or the setters, and none of them are checked.
 */
package com.galvitix.electroserver5.servers.registry.mbeans.dto;

import java.util.HashMap;
import java.util.Map;

public class ExtensionDto {
    
    private String extensionName;
    private boolean loaded;
    private boolean uploaded;
    private Map<String,PluginDto> plugins;
    
    public ExtensionDto(String extensionName, boolean loaded, boolean uploaded) {
        this.extensionName = extensionName;
        this.loaded = loaded;
        this.uploaded = uploaded;
        // Each instance starts with an empty map, so getPlugins returns null only if setPlugins
        // was given null.
        plugins = new HashMap<String, PluginDto>();
    }

    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
    
    /**
     * Returns the map itself, not a copy, so a caller that adds or removes entries changes this
     * DTO.
     */
    public Map<String,PluginDto> getPlugins() {
        return plugins;
    }
    
    public void setPlugins(Map<String,PluginDto> plugins) {
        this.plugins = plugins;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
    
}
