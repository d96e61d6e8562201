package com.galvitix.electroserver5.servers.registry.mbeans.dto;

/**
 * A persistent room's variable as shown to the administration: its name, its flags and its value
 * as variable XML. The flags are false and the strings null until set.
 */
public class RoomVariableDto {

    private String variableName;
    private String variableXml;
    private boolean locked;
    private boolean persistent;

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public String getVariableXml() {
        return variableXml;
    }

    public void setVariableXml(String variableXml) {
        this.variableXml = variableXml;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }
}
