package com.galvitix.electroserver5.protocol;

import com.galvitix.electroserver5.messages.Message;

/**
 * Encodes a message into a {@link MessageWriter}.
 *
 */
public interface MessageEncoder{

   /**
    * Encode the given message into the writer.
    * @param writer
    *    The writer to use for encoding the message.
    * @param message
    *    The message to encode.
    */
   void encode( MessageWriter writer, Message message );

   /**
    * Retrieve the size of the message to use as the initial number of bytes allocated for the
    * buffer(s) in the writer.
    */
   int getDefaultMessageSize();
}
