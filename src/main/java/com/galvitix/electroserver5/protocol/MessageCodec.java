/*
 * Combines the encoder and decoder contracts into one codec type.
 */
package com.galvitix.electroserver5.protocol;

public interface MessageCodec extends MessageEncoder, MessageDecoder {

}
