/*
 * Holds one room variable: a name, an EsObject value, persistent and locked flags, and an optional
 * owning user. It can be built empty, copied from a stored PersistentRoomVariable, or filled from
 * explicit values, and every field is read and written through plain accessors.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.annotations.ApiEntity;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.ReadOnlyRoomVariable;
import com.galvitix.electroserver5.servers.domain.PersistentRoomVariable;

@ApiEntity
public class RoomVariable implements ReadOnlyRoomVariable {

    /**
     * Each field is volatile, so a single write is seen by other threads at once, but a reader can
     * still see some setters' changes and not others while an object is being updated. The four
     * annotated fields carry ids 1 to 4; the user field carries no annotation.
     */
    @ApiField(fieldId = 1)
    private volatile boolean persistent;
    @ApiField(fieldId = 2)
    private volatile String name;
    @ApiField(fieldId = 3)
    private volatile EsObject value;
    @ApiField(fieldId = 4)
    private volatile boolean locked;
    private volatile ConnectedUser user;

    public RoomVariable() {
    }

    public RoomVariable(PersistentRoomVariable persistentRoomVariable) {
        setPersistent(persistentRoomVariable.isPersistent());
        setLocked(persistentRoomVariable.isLocked());
        // No user is taken from the stored variable, so the owner starts as null.
        setUser(null);
        setName(persistentRoomVariable.getVariableName());
        setValue(persistentRoomVariable.getEsObject());
    }
    
    public RoomVariable(String name, EsObject value, boolean persistent, boolean locked, ConnectedUser user) {
        setPersistent(persistent);
        setLocked(locked);
        setUser(user);
        setName(name);
        setValue(value);
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
	public EsObject getValue() {
        return value;
    }

    public void setValue(EsObject value) {
        this.value = value;
    }

    @Override
    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public ConnectedUser getUser() {
        return user;
    }

    public void setUser(ConnectedUser user) {
        this.user = user;
    }
 
}
