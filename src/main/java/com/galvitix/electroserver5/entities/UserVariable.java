/*
 * Name and EsObject value of one user variable, marked as an API entity with the name as field 1
 * and the value as field 2, and read through ReadOnlyUserVariable. User keys its variables by
 * getName when one is added, so calling setName afterwards does not move that entry in User's map.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.annotations.ApiEntity;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.ReadOnlyUserVariable;

@ApiEntity
public class UserVariable implements ReadOnlyUserVariable {

    @ApiField(fieldId = 1)
    private String name;
    @ApiField(fieldId = 2)
    private EsObject value;

    public UserVariable(String name, EsObject value) {
        setName(name);
        setValue(value);
    }
    
    public UserVariable() {
        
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
    
    
}
