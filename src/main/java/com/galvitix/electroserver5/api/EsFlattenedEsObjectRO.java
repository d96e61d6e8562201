/*
 * Keeps a byte array of encoded entries and converts it to and from ThriftFlattenedEsObjectRO,
 * where the bytes are carried as a list of Byte. Only the EsEntity conversions exist here; no
 * client message or codec methods take part. The set flag, together with a non-null check, decides
 * whether toThrift writes the field.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEntity;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObjectRO;

public class EsFlattenedEsObjectRO implements EsEntity {

    private byte[] encodedEntries_;
    private boolean encodedEntries_set_;

    public EsFlattenedEsObjectRO() {
    }

    public EsFlattenedEsObjectRO(org.apache.thrift.TBase thrift) {
        fromThrift(thrift);
    }

    @Override
    public ThriftFlattenedEsObjectRO toThrift() {
        ThriftFlattenedEsObjectRO thrift = new ThriftFlattenedEsObjectRO();
        if(encodedEntries_set_ && encodedEntries_ != null) {
            // Boxes the bytes one by one in array order; a zero-length array still produces an
            // empty list, and that list is set on the struct.
            java.util.ArrayList<java.lang.Byte> encodedEntries = new java.util.ArrayList<java.lang.Byte>();
            for (byte entry : getEncodedEntries()) {
                byte value = entry;
                encodedEntries.add(value);
            }
            thrift.setEncodedEntries(encodedEntries);
        }
        return thrift;
    }

    @Override
    public ThriftFlattenedEsObjectRO newThrift() {
        ThriftFlattenedEsObjectRO thrift = new ThriftFlattenedEsObjectRO();
        return thrift;
    }

    @Override
    public void fromThrift(org.apache.thrift.TBase tBase) {
        ThriftFlattenedEsObjectRO thrift = (ThriftFlattenedEsObjectRO) tBase;
        if(thrift.isSetEncodedEntries() && thrift.getEncodedEntries() != null) {
            encodedEntries_ = new byte[thrift.getEncodedEntries().size()];
            for(int i = 0; i < thrift.getEncodedEntries().size(); i++) {
                // Unboxing a null element in the Thrift list throws NullPointerException.
                byte entry = (byte) thrift.getEncodedEntries().get(i);
                encodedEntries_[i] = entry;
            }
            // The flag is set only after every element has been copied, and only when the Thrift
            // field was present and non-null.
            encodedEntries_set_ = true;
        }
    }

    public byte[] getEncodedEntries() {
        return encodedEntries_;
    }

    /**
     * Stores the reference without copying it, and flags it as set even if it is null.
     */
    public void setEncodedEntries(byte[] v) {
        encodedEntries_ = v;
        encodedEntries_set_ = true;
    }

}
