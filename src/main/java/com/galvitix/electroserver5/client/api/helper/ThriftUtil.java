package com.galvitix.electroserver5.client.api.helper;

import com.galvitix.electroserver5.client.api.EsFlattenedEsObject;
import com.galvitix.electroserver5.client.api.EsFlattenedEsObjectRO;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.client.extensions.api.value.EsObjectRO;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;

/**
 * Conversions used by the api classes: EsObjects to and from their flattened form (through
 * EsObjectCodec), and Thrift structs to and from the Thrift binary protocol.
 */
public class ThriftUtil {

    public static EsFlattenedEsObject flattenEsObject(EsObject esObject) {
        return EsObjectCodec.flattenEsObject(esObject);
    }

    public static EsFlattenedEsObjectRO flattenEsObject(EsObjectRO esObject) {
        return EsObjectCodec.flattenEsObject(esObject);
    }

    /**
     * Absent entries come back as null rather than as an empty EsObject.
     */
    public static EsObject unflattenEsObject(EsFlattenedEsObject fEsObject) {
        return fEsObject.getEncodedEntries() == null ? null : EsObjectCodec.unflattenEsObject(fEsObject);
    }

    public static EsObject unflattenEsObjectRO(EsFlattenedEsObjectRO fEsObject) {
        return fEsObject.getEncodedEntries() == null ? null : EsObjectCodec.unflattenEsObjectRO(fEsObject);
    }

    public static byte[] encode(TBase t) throws TException {
        return new TSerializer().serialize(t);
    }

    /**
     * Fills the given t in place instead of returning a new object.
     */
    public static void decode(byte[] b, TBase t) throws TException {
        new TDeserializer().deserialize(t, b);
    }
}
