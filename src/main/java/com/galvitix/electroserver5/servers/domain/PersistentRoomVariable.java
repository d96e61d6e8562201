/*
 * Extends VariableXml with the owning room's id, a variable name and persistent and locked flags;
 * the inherited variableXmlId is set through setVariableXmlId, and equality rests on the room id
 * together with that inherited id.
 */
package com.galvitix.electroserver5.servers.domain;

public class PersistentRoomVariable extends VariableXml {
    
    private int persistentRoomId;
    private boolean persistent;
    private boolean locked;
    private String variableName;

    public PersistentRoomVariable() {
    }

    /**
     * Argument order is name, variableXmlId, room id, persistent, locked; the xml id is stored
     * through the inherited setVariableXmlId.
     */
    public PersistentRoomVariable(String variableName, int variableXmlId, int persistentRoomId, boolean persistent, boolean locked) {
        this.variableName = variableName;
        setVariableXmlId(variableXmlId);
        this.persistentRoomId = persistentRoomId;
        this.persistent = persistent;
        this.locked = locked;
    }

    /**
     * @return the variableName
     */
    public String getVariableName() {
        return variableName;
    }

    /**
     * @param variableName the variableName to set
     */
    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public int getPersistentRoomId() {
        return persistentRoomId;
    }

    public void setPersistentRoomId(int persistentRoomId) {
        this.persistentRoomId = persistentRoomId;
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

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        
        if (obj == null)
            return false;
        else if (!(obj instanceof PersistentRoomVariable))
            return false;
        
        PersistentRoomVariable compVariable = (PersistentRoomVariable)obj;
        
        // Only the room id and variableXmlId are compared; name and flags are ignored, so (room 3,
        // xml 7, name "a") equals (room 3, xml 7, name "b").
        if (compVariable.persistentRoomId == this.persistentRoomId &&
            compVariable.getVariableXmlId() == this.getVariableXmlId())
            return true;
        
        return false;
    }
    
}
