/*
 * Carries a list of gateway startup exception texts. Encode writes the list size and then each
 * string in list order. Decode reads the count and appends that many strings to the new message's
 * own list.
 */
package com.galvitix.electroserver5.protocol.codecs.internal;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.internal.GatewayStartupExceptionsMessage;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class GatewayStartupExceptionsCodec implements MessageCodec {

    @Override
    public int getDefaultMessageSize() {
        return 1024;
    }

    @Override
    public void encode(MessageWriter writer, Message message) {
        GatewayStartupExceptionsMessage exceptionsMessage = (GatewayStartupExceptionsMessage) message;

        // The count must come first because decode uses it to know how many strings follow. An
        // empty list writes only a zero.
        writer.writeInteger(exceptionsMessage.getExceptionMessages().size());
        for (String str : exceptionsMessage.getExceptionMessages()) {
            writer.writeString(str);
        }
    }

    @Override
    public Message decode(MessageReader reader) {
        GatewayStartupExceptionsMessage message = new GatewayStartupExceptionsMessage();

        int cnt = reader.nextInteger();
        for (int i = 0; i < cnt; i++) {
            // Strings are added straight into the list the message returns, so they keep the order
            // they were written in.
            message.getExceptionMessages().add(reader.nextString());
        }
        return message;
    }

}
