/*
 * Name and EsObject value of one user server variable, marked as an API entity with the name as
 * field 1 and the value as field 2, and read through ReadOnlyUserServerVariable.
 * User.getUserServerVariables builds one of these per map entry; the no-argument constructor
 * leaves both fields null until the setters are called.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.annotations.ApiEntity;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.ReadOnlyUserServerVariable;

@ApiEntity
public class UserServerVariable implements ReadOnlyUserServerVariable {

    @ApiField(fieldId = 1)
    private String name;
    @ApiField(fieldId = 2)
    private EsObject value;
    
    public UserServerVariable(String name, EsObject value) {
        setName(name);
        setValue(value);
    }
    
    public UserServerVariable() {
        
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
