/*
 * Pairs a user variable name with an EsObject value and converts the pair to and from
 * ThriftUserVariable. EsUserListEntry, EsUserUpdateEvent and EsUserVariableUpdateEvent reuse it
 * for their variables. Each side has a private set flag; toThrift sends only flagged non-null
 * sides, and fromThrift takes only sides the Thrift struct marks set and non-null. Values travel
 * flattened: ThriftUtil.flattenEsObject on the way out, EsFlattenedEsObject plus
 * ThriftUtil.unflattenEsObject on the way in.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEntity;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftUserVariable;

import org.apache.thrift.TBase;

public class EsUserVariable implements EsEntity {

    private String name_;
    private boolean name_set_;
    private EsObject value_;
    private boolean value_set_;

    public EsUserVariable() {
    }

    /**
     * The other classes' list conversions call this for each incoming element; fromThrift casts
     * the argument to ThriftUserVariable.
     */
    public EsUserVariable(TBase t) {
       fromThrift(t);
    }

    @Override
    public ThriftUserVariable toThrift() {
        ThriftUserVariable t_ = new ThriftUserVariable();
        if (name_set_ && name_ != null) {
            String name_ = getName();
            t_.setName(name_);
        } if (value_set_ && value_ != null) {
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
        ThriftUserVariable t = (ThriftUserVariable)t_;
        if (t.isSetName() && t.getName() != null) {
            name_ = t.getName();
            name_set_ = true;
        }
        if (t.isSetValue() && t.getValue() != null) {
            value_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getValue()));
            value_set_ = true;
        }
    }

    /**
     * The user variable name.
     */
    public String getName() {
        return name_;
    }
    public void setName(String v) {
        name_ = v;
        name_set_ = true;
    }

    /**
     * The user variable value.
     */
    public EsObject getValue() {
        return value_;
    }
    public void setValue(EsObject v) {
        value_ = v;
        value_set_ = true;
    }

}
