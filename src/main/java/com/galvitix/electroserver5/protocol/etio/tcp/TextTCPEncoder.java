/*
 * Configures TCPEncoder for the text protocol by supplying the writer used for every encoded
 * message.
 */
package com.galvitix.electroserver5.protocol.etio.tcp;

import com.galvitix.electroserver5.protocol.Codec;
import com.galvitix.electroserver5.protocol.MessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.io.BufferSource;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;

public class TextTCPEncoder extends TCPEncoder {

  public TextTCPEncoder(Codec codec, MessageReaderWriterFactory<ByteBuffer, List<ByteBuffer>> readerWriters, GatewayConfiguration gatewayConfiguration) {
    super(codec,readerWriters,gatewayConfiguration);
  }

  /**
   * Called on each newWriter request from the codec, with the session's buffer pool and the
   * factory's charset; each call builds a fresh writer.
   */
  @Override
  protected MessageWriter<List<ByteBuffer>> createWriter(Charset charset, BufferSource bufferSource) {
    return new Base64NioBufferMessageWriter(charset,bufferSource);
  }
  
}
