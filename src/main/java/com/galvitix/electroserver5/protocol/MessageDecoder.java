package com.galvitix.electroserver5.protocol;

import com.galvitix.electroserver5.messages.Message;

/**
 * Counterpart of MessageEncoder: builds a Message from the values in a reader.
 */
public interface MessageDecoder{
   /**
    * Decode bytes into a message.
    * @param data
    *    The bytes to decode.
    */
   Message decode( MessageReader data );
}
