/*
 * Reads one client message from a session's socket, decodes it into a ClientMessage and publishes
 * it, paired with its session, to the publisher given at construction. Subclasses frame the raw
 * bytes in readPayload. readMessage then takes the leading flags byte, decrypts the rest when the
 * session has encryption on, inflates it with zlib when the lowest flag bit is set, records read
 * statistics and hands the bytes to the codec. Any Throwable on the way goes to IOErrorHandler
 * instead of propagating.
 */
package com.galvitix.electroserver5.protocol.etio.tcp;

import com.galvitix.electroserver5.entities.AesEncryptionContext;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.electroserver5.protocol.Codec;
import com.galvitix.electroserver5.protocol.IOErrorHandler;
import com.galvitix.electroserver5.protocol.MessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.compression.Compressor;
import com.galvitix.electroserver5.protocol.compression.ZlibCompressor;
import com.galvitix.electroserver5.protocol.etio.EtIOClientSession;
import com.galvitix.electroserver5.protocol.etio.PolicyFileRequestException;
import com.galvitix.io.DataEvent;
import com.galvitix.io.MessageReader;
import com.galvitix.io.Session;
import com.galvitix.io.util.ByteBufferHelper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.List;

import org.jetlang.channels.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TCPDecoder implements MessageReader {

   /**
    * Largest accepted first int, 1,048,576; stopIfPolicyFile only looks closer at values above it.
    */
   private final static int MAX_SIZE = 1024 * 1024;

  private final static Logger logger = LoggerFactory.getLogger(TCPDecoder.class);
  private final Codec codec;
  protected final Charset charset = Charset.forName("UTF-8");
  private final Publisher<DataEvent<ClientMessage>> clientMessages;
  private final MessageReaderWriterFactory<ByteBuffer, List<ByteBuffer>> readerWriterFactory;
  private final Compressor compressor = new ZlibCompressor();

  public TCPDecoder(Codec codec, Publisher<DataEvent<ClientMessage>> messages, MessageReaderWriterFactory<ByteBuffer, List<ByteBuffer>> factory) {
    this.codec = codec;
    this.clientMessages = messages;
    this.readerWriterFactory = factory;
  }

  /**
   * Called after the first byte has been taken off the channel, so readPayload must consume the
   * rest of the message. Returns without publishing on a policy request or on an error.
   */
  public void readMessage(Session session, byte initialByte) throws IOException {
    try {
      ByteBuffer messageBuffer;
      byte messageFlags;
      int length;

      // A policy file request carries no message, so there is nothing to publish.
      try {
        messageBuffer = readPayload(session, initialByte);
      }
      catch (PolicyFileRequestException e) {
        return;
      }

      // The flags byte is taken before decryption, so it stays readable even on encrypted
      // sessions; TCPEncoder likewise writes it unencrypted.
      messageFlags = messageBuffer.get();

      // Decrypt then decompress, the reverse of TCPEncoder's compress then encrypt; swapping them
      // would hand ciphertext to zlib.
      messageBuffer = decryptIfNecessary(session, messageBuffer);
      messageBuffer = decompressIfNecessary(session, messageBuffer, messageFlags);

      length = messageBuffer.remaining();
      if (logger.isDebugEnabled()) {
        logger.debug("message buffer {}", ByteBufferHelper.getHexdump(messageBuffer));
      }

      // Counts the decoded length plus four, which can differ from the bytes actually received
      // when the body was compressed or encrypted.
      EtIOClientSession.getStatistics(session).addBytesRead(length + 4).messageRead();

      Message message = codec.decode(messageBuffer, readerWriterFactory, null);

      if (logger.isDebugEnabled()) {
        logger.debug("Received message: {}", message.getMessageType());
      }
      this.clientMessages.publish(new DataEvent<ClientMessage>(session, (ClientMessage) message));
      return;
    }
    catch (Throwable t) {
      IOErrorHandler.handle(t, EtIOClientSession.get(session), EtIOClientSession.getClient(session));
    }
  }

  /**
   * Works on position to limit of an array-backed buffer, since array() is read directly, and
   * returns a new heap buffer over the inflated bytes.
   */
  private ByteBuffer decompressIfNecessary(Session session, ByteBuffer messageBuffer, byte messageFlags) {
    if ((messageFlags & 1) != 0) {
      byte[] decompressed = compressor.decompress(messageBuffer.array(), messageBuffer.arrayOffset() + messageBuffer.position(), messageBuffer.remaining());
      return ByteBuffer.wrap(decompressed);
    }
    else {
      return messageBuffer;
    }
  }

  /**
   * The session's AES context decrypts position to limit into a new heap buffer; without
   * encryption the same buffer comes back untouched.
   */
  private ByteBuffer decryptIfNecessary(Session session, ByteBuffer messageBuffer) {
    ByteBuffer result;
    EtIOClientSession theSession = EtIOClientSession.get(session);
    if (theSession.isEncryptionEnabled()) {
      AesEncryptionContext ctx = theSession.getSecurityTokens().getAesEncryptionContext();
      byte[] decrypted = ctx.decryptMessage(messageBuffer.array(), messageBuffer.arrayOffset() + messageBuffer.position(), messageBuffer.remaining());
      result = ByteBuffer.wrap(decrypted);
    }
    else {
      result = messageBuffer;
    }
    return result;
  }

  /**
   * Returns a ByteBuffer with the fully concatenated payload, starting with the
   * flags byte.
   * 
   * @param initialByte
   *          the byte which started this payload as a new payload.
   */
  protected abstract ByteBuffer readPayload(Session session, byte initialByte) throws IOException;

  /**
   * Reads until the buffer is full, as one read may return fewer bytes than asked for.
   */
  protected static void readFully(SocketChannel channel, ByteBuffer buffer) throws IOException {
    while (buffer.hasRemaining()) {
      if (channel.read(buffer) == -1) {
        throw new IOException("Reached end of stream while reading from socket.");
      }
    }
  }

  /**
   * A first int at or below MAX_SIZE passes. Above it, the one value treated as the start of a
   * policy request leads to reading and comparing the request text: a match throws
   * PolicyFileRequestException, anything else IOException. Other large values throw only when
   * failOnTooBig is true.
   */
  protected void stopIfPolicyFile(SocketChannel channel, int firstInt, boolean failOnTooBig) throws IOException {
    if (firstInt > MAX_SIZE) {
      if (firstInt == 0x3c706f6c) {
        // Room for the 22-character request: the four bytes already held plus up to 18 read now.
        ByteBuffer policyBuffer = ByteBuffer.allocate(22);
        policyBuffer.putInt(firstInt);
        int read = channel.read(policyBuffer);
        logger.debug("read {} bytes for policy file", read);
        policyBuffer.flip();
        String request = charset.decode(policyBuffer).toString();
        if ("<policy-file-request/>".equals(request)) {
          logger.debug("ignoring policy file request");
          // Reads one further byte into the first slot of the buffer before bailing out.
          channel.read((ByteBuffer) policyBuffer.position(0).limit(1));
          throw new PolicyFileRequestException();
        }
        else {
          policyBuffer.flip();
          throw new IOException("Got what looked like the start of a <policy-file-request/>, but wasn't. " + request + " / "
              + ByteBufferHelper.getHexdump(policyBuffer));
        }
      }
      else {
        if (failOnTooBig) {
          throw new IOException("Message is larger than maximum allowed size (" + firstInt + " > " + MAX_SIZE + ")");
        }
      }
    }
  }
}
