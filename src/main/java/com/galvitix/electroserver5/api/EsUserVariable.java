/*
 * Carries one user variable, a name plus an EsObject value, and translates it between the
 * ThriftUserVariable wire struct and the UserVariable entity. A flag for each field marks whether
 * it has been assigned, and toThrift and toOriginal write out only fields that are flagged and
 * non-null. On the way to Thrift the value is flattened with ThriftUtil and turned into a
 * ThriftFlattenedEsObject. On the way back it is wrapped in EsFlattenedEsObject and unflattened.
 * EsUserUpdateEvent builds these from its lists, and EsUserVariableUpdateEvent builds one from its
 * single variable field.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEntity;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.entities.UserVariable;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftUserVariable;

import org.apache.thrift.TBase;

/**
* User variables contain per-user information.
*/
public class EsUserVariable implements EsEntity {
    private String name_; private boolean name_set_; private EsObject value_; private boolean value_set_;
    public EsUserVariable() {
        
    }
    public EsUserVariable(TBase t) {
        fromThrift(t);
    }
    public EsUserVariable(UserVariable t) {
        fromOriginal(t);
    }
    @Override
    public ThriftUserVariable toThrift() {
        ThriftUserVariable t_ = new ThriftUserVariable();
        // property: this.name_
        if (name_set_ && this.name_!=null) {
            String name_ = getName();
            t_.setName(name_);
        }
        // property: this.value_
        if (value_set_ && this.value_!=null) {
            ThriftFlattenedEsObject value_ = ThriftUtil.flattenEsObject(getValue()).toThrift();
            t_.setValue(value_);
        }
        return t_;
    }
    @Override
    public ThriftUserVariable newThrift() {
        ThriftUserVariable t_ = new ThriftUserVariable();
        return t_;
    }
    @Override
    public void fromThrift(TBase t_) {
        // The cast throws ClassCastException if any other TBase is passed; fields absent from t
        // leave the current values and flags untouched, so calling this on a populated instance
        // merges rather than replaces.
        ThriftUserVariable t = (ThriftUserVariable)t_;
        // property: t.name
        if (t.isSetName() && t.getName()!=null) {
            this.name_ = t.getName();
            this.name_set_ = true;
        }
        // property: t.value
        if (t.isSetValue() && t.getValue()!=null) {
            this.value_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getValue()));
            this.value_set_ = true;
        }
    }
    public void toOriginal(UserVariable t_) {
        // property: this.name_
        if (name_set_ && this.name_!=null) {
            String name_ = getName();
            t_.setName(name_);
        }
        // property: this.value_
        if (value_set_ && this.value_!=null) {
            EsObject value_ = getValue();
            t_.setValue(value_);
        }
    }
    public void fromOriginal(UserVariable t) {
        // property: t.name
        if (t.getName() != null) {
            this.name_ = t.getName();
            this.name_set_ = true;
        }
        // property: t.value
        if (t.getValue() != null) {
            // Stores the same EsObject reference the entity holds, so later changes to that object
            // are seen through getValue.
            this.value_ = t.getValue();
            this.value_set_ = true;
        }
    }
    public String getName() {
        return this.name_;
    }
    public void setName(String v) {
        this.name_ = v;
        this.name_set_ = true;
    }
    public EsObject getValue() {
        return this.value_;
    }
    public void setValue(EsObject v) {
        this.value_ = v;
        this.value_set_ = true;
    }
}
