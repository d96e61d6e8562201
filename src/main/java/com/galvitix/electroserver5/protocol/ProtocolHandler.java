package com.galvitix.electroserver5.protocol;

/**
 * Interface that a client protocol encoding must support, in order for the modules using it to work
 * correctly.
 *
 */
public interface ProtocolHandler{

   /**
    * Returns the decoder for incoming messages of the given type. It pairs with getMessageEncoder.
    */
   MessageDecoder getMessageDecoder( MessageType messageType );

   /**
    * Obtain an appropriate encoder for the messageType
    * @param messageType
    *    The message type to encode.
    *
    * @return
    *    An encoder for the message type.
    *
    */
   MessageEncoder getMessageEncoder( MessageType messageType );
}
