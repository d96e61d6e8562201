/*
 * Adapts the plugin-message event to MessageCodec. The writer or reader is passed directly to
 * EsPluginMessageEvent.codecWrite or codecRead, and this class adds no state.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsPluginMessageEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientPluginMessageEventCodec implements MessageCodec {

    public int getDefaultMessageSize() {
        return 1024;
    }

    public void encode(MessageWriter messageWriter, Message message) {
        EsPluginMessageEvent.codecWrite(messageWriter, message);
    }

    public Message decode(MessageReader messageReader) {
        // Returns the decoded event with no changes, typed as Message.
        return EsPluginMessageEvent.codecRead(messageReader);
    }
}
