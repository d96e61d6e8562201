/*
 * Holds an opaque byte array of encoded entries and converts it to and from its Thrift struct,
 * where the bytes travel as a list of Byte. This class has no client-message form; it implements
 * only toThrift, fromThrift and newThrift from EsEntity. A set flag records whether the bytes were
 * supplied.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEntity;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;

public class EsFlattenedEsObject implements EsEntity {

    private byte[] encodedEntries_;
    private boolean encodedEntries_set_;

    public EsFlattenedEsObject() {
    }

    public EsFlattenedEsObject(org.apache.thrift.TBase thrift) {
        fromThrift(thrift);
    }

    @Override
    public ThriftFlattenedEsObject toThrift() {
        ThriftFlattenedEsObject thrift = new ThriftFlattenedEsObject();
        if(encodedEntries_set_ && encodedEntries_ != null) {
            // Each byte is boxed in order, so an array of length n becomes a list of n Byte
            // values.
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
    public ThriftFlattenedEsObject newThrift() {
        ThriftFlattenedEsObject thrift = new ThriftFlattenedEsObject();
        return thrift;
    }

    @Override
    public void fromThrift(org.apache.thrift.TBase tBase) {
        ThriftFlattenedEsObject thrift = (ThriftFlattenedEsObject) tBase;
        if(thrift.isSetEncodedEntries() && thrift.getEncodedEntries() != null) {
            // An empty Thrift list gives a zero-length array and sets the flag. An unset or null
            // list leaves the field and the flag as they were.
            encodedEntries_ = new byte[thrift.getEncodedEntries().size()];
            for(int i = 0; i < thrift.getEncodedEntries().size(); i++) {
                byte entry = (byte) thrift.getEncodedEntries().get(i);
                encodedEntries_[i] = entry;
            }
            encodedEntries_set_ = true;
        }
    }

    public byte[] getEncodedEntries() {
        return encodedEntries_;
    }

    /**
     * Keeps the caller's array itself, so later changes to it are visible in the next toThrift.
     */
    public void setEncodedEntries(byte[] v) {
        encodedEntries_ = v;
        encodedEntries_set_ = true;
    }

}
