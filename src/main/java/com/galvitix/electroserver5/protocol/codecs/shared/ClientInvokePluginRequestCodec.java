/*
 * Adapts the invoke-plugin request to MessageCodec. Both directions are delegated to the static
 * codecWrite and codecRead on EsPluginRequest, so any change to the encoded fields belongs there.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsPluginRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientInvokePluginRequestCodec implements MessageCodec {

    public int getDefaultMessageSize() {
        // Every plugin request gets the same 1024 default, whatever its payload.
        return 1024;
    }

    public void encode(MessageWriter messageWriter, Message message) {
        EsPluginRequest.codecWrite(messageWriter, message);
    }

    public Message decode(MessageReader messageReader) {
        return EsPluginRequest.codecRead(messageReader);
    }
}
