/*
 * Turns a queued Write into bytes on a session's socket: the codec encodes the message through
 * writers this class supplies, then the frame may be zlib-compressed and AES-encrypted before the
 * buffers go out in one write call. Subclasses choose the writer for the message format through
 * createWriter. The compress and encrypt steps treat the encoded bytes as a four-byte big-endian
 * length, one flags byte and a body, and rebuild that header after replacing the body. Errors go
 * to IOErrorHandler rather than out of onMessage.
 */
package com.galvitix.electroserver5.protocol.etio.tcp;

import com.galvitix.electroserver5.entities.AesEncryptionContext;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.electroserver5.protocol.Codec;
import com.galvitix.electroserver5.protocol.IOErrorHandler;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.protocol.compression.Compressor;
import com.galvitix.electroserver5.protocol.compression.ZlibCompressor;
import com.galvitix.electroserver5.protocol.etio.AbstractByteBufferMessageWriter;
import com.galvitix.electroserver5.protocol.etio.EtIOClientSession;
import com.galvitix.electroserver5.protocol.etio.SessionBufferHelper;
import com.galvitix.electroserver5.protocol.etio.WatchableWrite;
import com.galvitix.electroserver5.protocol.etio.Write;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.electroserver5.utils.ByteUtils;
import com.galvitix.io.BufferSource;
import com.galvitix.io.Session;
import com.galvitix.io.util.ByteBufferHelper;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.jetlang.core.Callback;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TCPEncoder implements Callback<Write> {

  private final static Logger logger = LoggerFactory.getLogger(TCPEncoder.class);
  private final Charset charset = Charset.forName("UTF-8");
  private final Codec codec;
  private final MessageReaderWriterFactory<ByteBuffer, List<ByteBuffer>> readerWriterFactory;
  private final GatewayConfiguration gatewayConfiguration;
  private Compressor compressor = new ZlibCompressor();

  public TCPEncoder(Codec codec, MessageReaderWriterFactory<ByteBuffer, List<ByteBuffer>> readerWriters, GatewayConfiguration gatewayConfiguration) {
    this.codec = codec;
    this.readerWriterFactory = readerWriters;
    this.gatewayConfiguration = gatewayConfiguration;
  }

  /**
   * Handles one Write in order: encode, optionally compress, optionally encrypt, count, then
   * write; a watchable write receives the session's write future.
   */
  @Override
  public void onMessage(final Write event) {
    try {
      // The wrapper passes charset and reader requests to the configured factory but routes every
      // newWriter call to createWriter over this session's buffer pool, ignoring the requested
      // default size.
      List<ByteBuffer> buffers = codec.encode((Message) event.data(), new MessageReaderWriterFactory<ByteBuffer, List<ByteBuffer>>() {
        @Override
        public Charset getCharacterSet() {
          return readerWriterFactory.getCharacterSet();
        }

        @Override
        public MessageReader newReader(ByteBuffer messageIn) {
          return readerWriterFactory.newReader(messageIn);
        }

        @Override
        public MessageWriter<List<ByteBuffer>> newWriter(int defaultMessageSize) {
          BufferSource bufferSource = event.session().buffers();
          return createWriter(readerWriterFactory.getCharacterSet(), bufferSource);
        }
      }, new Callable<MessageWriter<List<ByteBuffer>>>(){
        @Override
        public MessageWriter<List<ByteBuffer>> call() throws Exception {
          return new NullAppendingMessageWriter(charset,event.session().buffers());
        };

      });

      if (logger.isDebugEnabled()) {
        for (ByteBuffer buffer : buffers) {
          logger.debug("For {}, will write {}", ((ClientMessage) event.data()).getMessageType(), ByteBufferHelper.getHexdump(buffer));
        }
      }

      // CrossDomainResponse messages are never compressed, though they can still be encrypted
      // below.
      if (((ClientMessage) event.data()).getMessageType() != MessageType.CrossDomainResponse) {
        buffers = compressIfNecessary(event.session(), buffers);
      }
      // Encryption runs after compression, so the decoder must decrypt before it decompresses.
      buffers = encryptIfNecessary(event.session(), buffers);

      ByteBuffer bufferArray[] = buffers.toArray(new ByteBuffer[buffers.size()]);

      // Statistics record every byte in the outgoing buffers, header included.
      long bytesWritten = 0;
      for (ByteBuffer b : bufferArray) {
        bytesWritten += b.remaining();
      }
      EtIOClientSession.getStatistics(event.session()).addBytesWritten(bytesWritten).messageWritten();
      if (event.isWatchable()) {
        WatchableWrite watchable = (WatchableWrite) event;
        watchable.setRealFuture(event.session().writeAndListen(bufferArray));
      }
      else {
        event.session().write(bufferArray);
      }
    }
    catch (Throwable t) {
      IOErrorHandler.handle(t, EtIOClientSession.get(event.session()), EtIOClientSession.getClient(event.session()));
    }
  }

  /**
   * Threshold -1 turns compression off, 0 compresses every message, and any other value compresses
   * when the whole frame, header included, is at least that many bytes; for example, threshold
   * 1024 and a 1,500-byte frame compresses. The original buffers are released inside
   * extractPayload and a new pooled list is returned.
   */
  private List<ByteBuffer> compressIfNecessary(Session session, List<ByteBuffer> buffers) {
    int length = getPayloadLength(buffers);

    if (gatewayConfiguration.getMessageSizeCompressionThreshold() != -1 && (gatewayConfiguration.getMessageSizeCompressionThreshold() == 0 || length >= gatewayConfiguration.getMessageSizeCompressionThreshold())) {
      byte[] src = extractPayload(session.buffers(), buffers);
      if (logger.isDebugEnabled()) {
        logger.debug("compressIfNecessary source {}", ByteUtils.hexDumpForBytes(src));
      }
      // byte 4 holds the flags, after the 4-byte length prefix
      byte flags = src[4];
      flags |= 1;
      // Compresses only the body after the five-byte header.
      byte[] compressed = compressor.compress(src, 5, src.length - 5);
      if (logger.isDebugEnabled()) {
        logger.debug("compressIfNecessary compressed {} to {}", src.length, compressed.length);
      }
      // Keeps the header and resizes the array to fit the compressed body, which may be shorter or
      // longer than the original.
      src = Arrays.copyOf(src, compressed.length + 5);
      System.arraycopy(compressed, 0, src, 5, compressed.length);

      // The new length covers the flags byte and body: a 300-byte compressed body gives 301,
      // written big-endian into bytes 0 to 3.
      int finalLength = src.length - 4;
      src[0] = (byte) ((finalLength >> 24) & 0xFF);
      src[1] = (byte) ((finalLength >> 16) & 0xFF);
      src[2] = (byte) ((finalLength >> 8) & 0xFF);
      src[3] = (byte) ((finalLength >> 0) & 0xFF);
      src[4] = flags;
      if (logger.isDebugEnabled()) {
        logger.debug("compressIfNecessary result {}", ByteUtils.hexDumpForBytes(src));
      }
      return SessionBufferHelper.allocate(session.buffers(), src);
    }
    else {
      return buffers;
    }
  }

  /**
   * Encrypts the body after the five-byte header, then prepends a fresh header whose length is the
   * ciphertext size plus one for the flags byte, which stays unencrypted; for example, 64
   * encrypted bytes get a length of 65. The header is a plain heap buffer, not one from the
   * session pool.
   */
  private List<ByteBuffer> encryptIfNecessary(Session session, List<ByteBuffer> buffers) {
    List<ByteBuffer> result;
    EtIOClientSession theSession = EtIOClientSession.get(session);
    if (theSession.isEncryptionEnabled()) {
      byte[] copy = extractPayload(session.buffers(), buffers);
      AesEncryptionContext ctx = theSession.getSecurityTokens().getAesEncryptionContext();
      byte[] encrypted = ctx.encryptMessage(copy, 5, copy.length - 5);
      result = SessionBufferHelper.allocate(session.buffers(), encrypted);
      ByteBuffer lengthAndFlags = ByteBuffer.allocate(5);
      lengthAndFlags.putInt(encrypted.length + 1);
      lengthAndFlags.put(copy[4]);
      lengthAndFlags.flip();
      result.add(0, lengthAndFlags);
      if (logger.isDebugEnabled()) {
        for (ByteBuffer buffer : result) {
          logger.debug("After encryption {}", ByteBufferHelper.getHexdump(buffer));
        }
      }
    }
    else {
      result = buffers;
    }
    return result;
  }

  /**
   * Copies all remaining bytes of the buffers, in order, into one array and then releases the
   * buffers to the pool, so the list must not be used afterwards.
   */
  private byte[] extractPayload(BufferSource bufferSource, List<ByteBuffer> buffers) {
    int length = getPayloadLength(buffers);
    byte[] newBytes = new byte[length];
    int offset = 0;
    for (ByteBuffer b : buffers) {
      int arrayLen = b.remaining();
      b.get(newBytes, offset, arrayLen);
      offset += arrayLen;
    }
    bufferSource.release(buffers);
    return newBytes;
  }

  private int getPayloadLength(List<ByteBuffer> buffers) {
    int length = 0;
    for (ByteBuffer b : buffers) {
      length += b.remaining();
    }
    return length;
  }

  protected abstract MessageWriter<List<ByteBuffer>> createWriter(Charset charset, BufferSource bufferSource);

  /**
   * Writer whose strings are encoded in the given charset and followed by a single zero byte.
   */
  private static class NullAppendingMessageWriter extends AbstractByteBufferMessageWriter {
    public NullAppendingMessageWriter(Charset charset, BufferSource bufferSource) {
      super(charset, bufferSource);
    }

    @Override
    public void writeString(String string) {
      ByteBuffer encoded = charset.encode(string);
      writeFromNioBuffer(encoded);
      writeByte((byte) 0);
    }

    /**
     * Flips every buffer from writing to reading before returning the list.
     */
    public List<ByteBuffer> getMessage() {
      for (ByteBuffer buffer : buffers) {
        buffer.flip();
      }
      return buffers;
    }
  }
}
