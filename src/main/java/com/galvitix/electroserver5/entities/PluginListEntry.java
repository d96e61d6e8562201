package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.annotations.ApiEntity;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.ExtensionComponentConfiguration;

/**
 * One plugin to create in a new room: the extension holding it, its name, the handle it is known
 * by in the room, and its initialization parameters.
 */
@ApiEntity
public class PluginListEntry {
    @ApiField(fieldId = 1)
    private String extensionName;
    @ApiField(fieldId = 2)
    private String pluginName;
    @ApiField(fieldId = 3)
    private String pluginHandle;
    @ApiField(fieldId = 4)
    private int pluginId;
    @ApiField(fieldId = 5)
    private EsObject parameters;

    public PluginListEntry() {
    }

    /**
     * Takes the names, handle and variables of a configured plugin; the id stays 0.
     */
    public PluginListEntry(ExtensionComponentConfiguration configuration) {
        this.extensionName = configuration.getExtensionName();
        this.pluginName = configuration.getName();
        this.pluginHandle = configuration.getHandle();
        this.parameters = configuration.getVariables();
    }

    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPluginHandle() {
        return pluginHandle;
    }

    public void setPluginHandle(String pluginHandle) {
        this.pluginHandle = pluginHandle;
    }

    public int getPluginId() {
        return pluginId;
    }

    public void setPluginId(int pluginId) {
        this.pluginId = pluginId;
    }

    public EsObject getParameters() {
        return parameters;
    }

    public void setParameters(EsObject parameters) {
        this.parameters = parameters;
    }
}
