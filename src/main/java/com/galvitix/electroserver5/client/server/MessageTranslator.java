package com.galvitix.electroserver5.client.server;

import com.galvitix.electroserver5.client.api.EsMessageType;
import com.galvitix.electroserver5.client.api.EsUtility;
import com.galvitix.electroserver5.client.api.helper.EsMessage;
import com.galvitix.electroserver5.client.api.helper.EsUnknownMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Translates objects to a byte array and vice-versa.
 *
 */
public class MessageTranslator {
    static private final Logger log = LoggerFactory.getLogger(MessageTranslator.class);

    /**
     * Expects the passed byte array to contain a short which indicates the type
     * of message and an int message number, followed by a thrift-serialized object.
     * It returns an EsMessage representation of the data.
     * @param b Byte array of data to deserialize.
     * @return EsMessage representation of the data.
     */
    static public EsMessage toEsMessage(byte[] b) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        short messageTypeIndicator = in.readShort();
        int messageNumber = in.readInt();

        int thriftLength = b.length - 4 - 2;

        EsMessageType messageType = EsUtility.getMessageType(messageTypeIndicator);
        
        EsMessage message;

        if(null == messageType) {
            // Not an error, we just don't recognize the message type, so handle it as an unknown message.
            message = new EsUnknownMessage();
        } else {
            message = (EsMessage)EsUtility.getApiClass(messageType).newInstance();
            TBase tBase = message.newThrift();

            // Read the remainder of the array into a new one
            byte[] buf = new byte[thriftLength];
            in.readFully(buf);

            // Deserialize the binary-encoded thrift object into an instance of the thriftClass
            TDeserializer tDeserializer = new TDeserializer();
            tDeserializer.deserialize(tBase, buf);

            message.fromThrift(tBase);

            if (log.isDebugEnabled()) {
                log.debug("toEsMessage " + b.length + " " + tBase.toString());
            }
        }

        message.setMessageNumber(messageNumber);

        return message;
    }

    /**
     * Expects an EsMessage to be passed in.  Returns a byte array in Thrift binary format, preceded by
     * a short which indicates the message type and an int with the outbound id.
     * @param message An EsMessage to convert to a byte array.
     * @param outboundId The message number written before the Thrift data.
     * @return Byte array representation of the passed message.
     */
    static public byte[] toByteArray(EsMessage message, int outboundId) throws Exception {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bOut);

        TBase tBase = message.toThrift();

        // Serialize the data into a binary-format thrift object
        TSerializer tSerializer = new TSerializer();
        byte[] buf = tSerializer.serialize(tBase);

        short messageTypeIndicator = EsUtility.getMessageTypeIndicator(message.getMessageType());

        out.writeShort(messageTypeIndicator);
        out.writeInt(outboundId);
        out.write(buf);
        out.flush();

        if (log.isDebugEnabled()) {
            log.debug("toByteArray " + bOut.size() + " " + tBase.toString());
        }

        return bOut.toByteArray();
    }
}
