/*
 * Holds a server variable for a user, a name plus an EsObject value, and converts it both ways
 * between the Thrift struct ThriftUserServerVariable and the UserServerVariable entity. Each field
 * has a companion flag that records whether it has been assigned. The setters, fromThrift and
 * fromOriginal raise the flags, and toThrift and toOriginal copy a field out only when its flag is
 * raised and its value is non-null. On the way to Thrift the value goes through
 * ThriftUtil.flattenEsObject, and on the way back through ThriftUtil.unflattenEsObject, while the
 * entity path hands over the EsObject reference as it is.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEntity;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.entities.UserServerVariable;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftUserServerVariable;

import org.apache.thrift.TBase;

/**
* A UserServerVariable represents a server-side variable created for a user.
*/
public class EsUserServerVariable implements EsEntity {
    /**
     * Every _set_ flag starts false, so a freshly built instance converts to an empty struct until
     * a setter or one of the from methods runs.
     */
    private String name_; private boolean name_set_; private EsObject value_; private boolean value_set_;
    public EsUserServerVariable() {
        
    }
    public EsUserServerVariable(TBase t) {
        fromThrift(t);
    }
    public EsUserServerVariable(UserServerVariable t) {
        fromOriginal(t);
    }
    @Override
    public ThriftUserServerVariable toThrift() {
        ThriftUserServerVariable t_ = new ThriftUserServerVariable();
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
    public ThriftUserServerVariable newThrift() {
        ThriftUserServerVariable t_ = new ThriftUserServerVariable();
        return t_;
    }
    @Override
    public void fromThrift(TBase t_) {
        ThriftUserServerVariable t = (ThriftUserServerVariable)t_;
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
    public void toOriginal(UserServerVariable t_) {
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
    public void fromOriginal(UserServerVariable t) {
        // property: t.name
        if (t.getName() != null) {
            this.name_ = t.getName();
            this.name_set_ = true;
        }
        // property: t.value
        if (t.getValue() != null) {
            this.value_ = t.getValue();
            this.value_set_ = true;
        }
    }
    public String getName() {
        return this.name_;
    }
    /**
     * This raises the flag even for null, but toThrift and toOriginal still skip the name because
     * they also test for null.
     */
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
