/*
 * Turns EsObject values into byte arrays with EsObjectCodec over auto-expanding MINA buffers and
 * back again, wrapping the bytes in EsFlattenedEsObject or EsFlattenedEsObjectRO. It also
 * serializes Thrift TBase objects to bytes and back. Each unflatten method decodes the bytes that
 * the matching flattenEsObject overload stores.
 */
package com.galvitix.electroserver5.api.helper;

import com.galvitix.electroserver5.api.EsFlattenedEsObject;
import com.galvitix.electroserver5.api.EsFlattenedEsObjectRO;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.protocol.codecs.shared.EsObjectCodec;
import com.galvitix.electroserver5.protocol.internal.ByteBufferMessageReader;
import com.galvitix.electroserver5.protocol.internal.ByteBufferMessageWriter;

import java.nio.charset.Charset;

import org.apache.mina.common.ByteBuffer;
import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;

public class ThriftUtil {

    /**
     * Writer and reader share this UTF-8 charset, so encoded strings decode to the same text.
     */
    private static final Charset charset = Charset.forName("UTF8");

    public static EsFlattenedEsObject flattenEsObject(EsObject esObject) {
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        // The 1024-byte start is only a hint; auto-expand lets larger objects encode without
        // overflowing the buffer.
        buffer.setAutoExpand(true);
        ByteBufferMessageWriter writer = new ByteBufferMessageWriter(buffer, charset);
        EsObjectCodec.encode(writer, esObject);
        // Flip sets the limit to the bytes written and rewinds, so a 300-byte encoding yields a
        // 300-byte array, not 1024.
        buffer.flip();
        byte[] b = new byte[buffer.remaining()];
        buffer.get(b);
        EsFlattenedEsObject fEsObject = new EsFlattenedEsObject();
        fEsObject.setEncodedEntries(b);
        return fEsObject;
    }

    public static EsFlattenedEsObjectRO flattenEsObject(EsObjectRO esObject) {
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        buffer.setAutoExpand(true);
        ByteBufferMessageWriter writer = new ByteBufferMessageWriter(buffer, charset);
        // The read-only view must really be an EsObject instance; otherwise this cast throws
        // ClassCastException.
        EsObjectCodec.encode(writer, (EsObject) esObject);
        buffer.flip();
        byte[] b = new byte[buffer.remaining()];
        buffer.get(b);
        EsFlattenedEsObjectRO fEsObject = new EsFlattenedEsObjectRO();
        fEsObject.setEncodedEntries(b);
        return fEsObject;
    }

    public static EsObject unflattenEsObjectRO(EsFlattenedEsObjectRO fEsObject) {
        byte[] b = fEsObject.getEncodedEntries();
        // A flattened object with no entries yields null rather than an empty EsObject.
        if (b == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(b);
        ByteBufferMessageReader reader = new ByteBufferMessageReader(buffer, charset);
        return EsObjectCodec.decode(reader);
    }

    public static EsObject unflattenEsObject(EsFlattenedEsObject fEsObject) {
        byte[] b = fEsObject.getEncodedEntries();
        if (b == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(b);
        ByteBufferMessageReader reader = new ByteBufferMessageReader(buffer, charset);
        return EsObjectCodec.decode(reader);
    }

    public static byte[] encode(TBase t) throws TException {
        TSerializer tSerializer = new TSerializer();
        return tSerializer.serialize(t);
    }

    public static void decode(byte[] b, TBase t) throws TException {
        TDeserializer tDeserializer = new TDeserializer();
        // Fills the caller's t in place rather than returning a new object, so t should be a fresh
        // instance of the expected type.
        tDeserializer.deserialize(t, b);
    }

}
