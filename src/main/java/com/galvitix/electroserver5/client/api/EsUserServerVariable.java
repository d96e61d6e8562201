/*
 * Pairs a server variable name with an EsObject value and converts the pair to and from
 * ThriftUserServerVariable. Each side has a private set flag. toThrift sends a side only when it
 * is flagged and non-null, and fromThrift takes a side only when the Thrift struct marks it set
 * and non-null. The value crosses in flattened form: ThriftUtil.flattenEsObject then toThrift on
 * the way out, and EsFlattenedEsObject then ThriftUtil.unflattenEsObject on the way in.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEntity;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftUserServerVariable;

import org.apache.thrift.TBase;

public class EsUserServerVariable implements EsEntity {

    private String name_;
    private boolean name_set_;
    private EsObject value_;
    private boolean value_set_;

    public EsUserServerVariable() {
    }

    public EsUserServerVariable(TBase t) {
       fromThrift(t);
    }

    @Override
    public ThriftUserServerVariable toThrift() {
        ThriftUserServerVariable t_ = new ThriftUserServerVariable();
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
    public ThriftUserServerVariable newThrift() {
        ThriftUserServerVariable t_ = new ThriftUserServerVariable();
        return t_;
    }

    @Override
    public void fromThrift(TBase t_) {
        ThriftUserServerVariable t = (ThriftUserServerVariable)t_;
        if (t.isSetName() && t.getName() != null) {
            name_ = t.getName();
            name_set_ = true;
        }
        if (t.isSetValue() && t.getValue() != null) {
            // Any value already held is replaced only when the struct carries one; an absent value
            // leaves the previous EsObject and its flag in place.
            value_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getValue()));
            value_set_ = true;
        }
    }

    /**
     * The server variable name.
     */
    public String getName() {
        return name_;
    }
    public void setName(String v) {
        name_ = v;
        name_set_ = true;
    }

    /**
     * The server variable value.
     */
    public EsObject getValue() {
        return value_;
    }
    public void setValue(EsObject v) {
        value_ = v;
        value_set_ = true;
    }

}
