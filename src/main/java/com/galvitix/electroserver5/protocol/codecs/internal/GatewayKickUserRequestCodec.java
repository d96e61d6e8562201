/*
 * Serialises a gateway kick request as three parts in order: client id, error number and an
 * optional EsObject. Decode reads the same parts in the same order. A boolean flag says whether
 * the EsObject follows, and EsObjectCodec writes and reads its contents.
 */
package com.galvitix.electroserver5.protocol.codecs.internal;

import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.internal.GatewayKickUserRequestMessage;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.protocol.codecs.shared.EsObjectCodec;
import com.galvitix.electroserver5.protocol.constants.MessageConstants;

public class GatewayKickUserRequestCodec implements MessageCodec {

    @Override
    public int getDefaultMessageSize() {
        return 1024;
    }

    @Override
    public void encode(MessageWriter writer, Message message) {
        //long cid, ErrorType error, EsObject esObject
        GatewayKickUserRequestMessage response = (GatewayKickUserRequestMessage) message;
        // The client id is written with width 13 and read back with width 13, so the two calls
        // must change together.
        writer.writeLong(response.getClientId(), 13);
        // The error is sent as its numeric id with MessageConstants.ERROR_ID_LENGTH, and decode
        // maps it back with ErrorType.findEnumById.
        writer.writeInteger(response.getError().getErrorNumber(), MessageConstants.ERROR_ID_LENGTH);
        // A null EsObject is sent as a single false flag; otherwise a true flag comes before the
        // encoded object.
        if (response.getEsObject() == null) {
            writer.writeBoolean(false);
        } else {
            writer.writeBoolean(true);
            EsObjectCodec.encode(writer, (EsObject) response.getEsObject());
        }
    }

    @Override
    public Message decode(MessageReader reader) {
        //long cid, ErrorType error, EsObject esObject
        GatewayKickUserRequestMessage response = new GatewayKickUserRequestMessage();
        response.setClientId(reader.nextLong(13));
        int id = reader.nextInteger(MessageConstants.ERROR_ID_LENGTH);
        response.setError(ErrorType.findEnumById(id));
        // When the flag is false, the EsObject stays unset on the new message, which matches the
        // null case in encode.
        if (reader.nextBoolean()) {
            response.setEsObject(EsObjectCodec.decode(reader));
        }
        return response;
    }

}
