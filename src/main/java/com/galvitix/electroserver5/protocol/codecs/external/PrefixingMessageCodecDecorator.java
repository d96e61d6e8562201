/*
 * Wraps another MessageCodec and adds a header when encoding. The header is the message type's
 * indicator character, then the message number, and then the wrapped codec writes the body.
 * Decoding goes straight to the wrapped codec, so this class reads no header.
 */
package com.galvitix.electroserver5.protocol.codecs.external;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageClassification;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.protocol.constants.MessageConstants;

public class PrefixingMessageCodecDecorator implements MessageCodec {

    /**
     * The wrapped codec, which writes and reads the message-specific body after the header.
     */
    private final MessageCodec codec;

    public PrefixingMessageCodecDecorator(MessageCodec codec) {
        this.codec = codec;
    }

    @Override
    public int getDefaultMessageSize() {
        return 1024;
    }

    @Override
    public void encode(MessageWriter writer, Message message) {
        //write type
        char firstCharacter = message.getMessageType().getIndicator();
        writer.writeCharacter(firstCharacter);
        //write message #
        int number = message.getMessageNumber();
        // The number is written with the fixed length MessageConstants.MESSAGE_NUMBER_LENGTH, and
        // whatever reads the header must use the same length.
        writer.writeInteger(number, MessageConstants.MESSAGE_NUMBER_LENGTH);
        MessageType type = MessageType.findEnumByIndicator(firstCharacter);
        if (type.getClassification() == MessageClassification.Response && type != MessageType.ConnectionResponse) {
            
        }
        
        //message specific encoding
        codec.encode(writer, message);
    }

    @Override
    public Message decode(MessageReader reader) {
        // No type or number is read here, so the reader must already be past the header when it
        // reaches this call.
        return codec.decode(reader);
    }

}
