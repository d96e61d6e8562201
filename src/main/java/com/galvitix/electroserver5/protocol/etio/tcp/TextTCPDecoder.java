/*
 * Frames text-encoded client messages: bytes are read into pooled buffers until a zero byte
 * appears, then everything before it is gathered into one heap buffer and Base64-decoded for
 * TCPDecoder.readMessage to parse. The first four bytes are checked for a policy request, and the
 * running size is checked against the base class limit as more buffers are pulled. Every pooled
 * buffer goes back in the finally block, whether decoding succeeds or fails.
 */
package com.galvitix.electroserver5.protocol.etio.tcp;

import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.electroserver5.protocol.Codec;
import com.galvitix.electroserver5.protocol.MessageReaderWriterFactory;
import com.galvitix.electroserver5.utils.Base64;
import com.galvitix.electroserver5.utils.ByteUtils;
import com.galvitix.io.DataEvent;
import com.galvitix.io.Session;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetlang.channels.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TextTCPDecoder extends TCPDecoder {

  private final static Logger logger = LoggerFactory.getLogger(TextTCPDecoder.class);

  public TextTCPDecoder(Codec codec, Publisher<DataEvent<ClientMessage>> messages, MessageReaderWriterFactory<ByteBuffer, List<ByteBuffer>> factory) {
    super(codec, messages, factory);
  }

  @Override
  public ByteBuffer readPayload(Session session, byte initialByte) throws IOException {
    ByteBuffer buffer = session.buffers().acquire();
    List<ByteBuffer> oldBuffers = null;
    try {
      SocketChannel channel = session.channel();
      // Fills the first four bytes and leaves the position after them, so the next read appends
      // and those bytes stay part of the payload.
      checkPolicyFileRequest(initialByte, channel, buffer);

      channel.read(buffer);
      int bytesCollected = 0;
      boolean found = false;
      // keep reading into fresh buffers until the null terminator shows up
      while (!found) {
        found = scanForEndOfPayload(buffer);
        if (!found) {
          // Only a full buffer with no zero byte leads to another read; a partly filled one with
          // no terminator raises IOException.
          if (buffer.remaining() == 0) {
            if (oldBuffers == null) {
              oldBuffers = new ArrayList<ByteBuffer>();
            }
            buffer.flip();
            bytesCollected += buffer.remaining();
            // base64 text decodes to three bytes for every four characters
            stopIfPolicyFile(channel, bytesCollected / 4 * 3, true);
            oldBuffers.add(buffer);
            buffer = session.buffers().acquire();
            channel.read(buffer);
          }
          else {
            throw new IOException("Text-Encoded Message has no terminator character.");
          }
        }
        else {
          // Limits the buffer to the bytes before the first zero, dropping the terminator and
          // anything read after it.
          buffer.flip();
          int end = buffer.position();
          while (buffer.get(end) != 0) {
            end++;
          }
          buffer.limit(end);
        }
      }

      int length = findLength(buffer, oldBuffers);
      ByteBuffer result = collectResult(buffer, oldBuffers, length);

      return result;
    }
    finally {
      // The result is a separate heap buffer, so every pooled buffer, including the current one,
      // can go back to the pool here.
      if (oldBuffers != null) {
        oldBuffers.add(buffer);
        session.buffers().release(oldBuffers);
      }
      else {
        session.buffers().release(Collections.singleton(buffer));
      }
    }
  }

  private ByteBuffer collectResult(ByteBuffer buffer, List<ByteBuffer> oldBuffers, int length) {
    ByteBuffer result = ByteBuffer.allocate(length);
    if (oldBuffers != null) {
      for (ByteBuffer oldBuffer : oldBuffers) {
        result.put(oldBuffer);
      }
    }
    result.put(buffer);

    byte[] bytes = result.array();
    if (logger.isDebugEnabled()) {
      logger.debug("Prior to decoding, bytes {}", ByteUtils.hexDumpForBytes(bytes, 0, length));
    }
    byte[] decoded = Base64.decode(bytes, 0, length);
    if (logger.isDebugEnabled()) {
      logger.debug("After decoding, bytes {}", ByteUtils.hexDumpForBytes(decoded, 0, decoded.length));
    }
    // The decoded bytes, about three per four text bytes, overwrite the text in the same array and
    // are flipped for reading.
    result.clear();
    result.put(decoded);
    result.flip();

    return result;
  }

  private int findLength(ByteBuffer buffer, List<ByteBuffer> oldBuffers) {
    int length = buffer.remaining();
    if (oldBuffers != null) {
      for (ByteBuffer oldBuffer : oldBuffers) {
        length += oldBuffer.remaining();
      }
    }
    return length;
  }

  /**
   * Searches the bytes written so far, from zero up to the current position, for a zero byte, then
   * restores position and limit so reading can continue.
   */
  private boolean scanForEndOfPayload(ByteBuffer buffer) {
    int oldLimit = buffer.limit();
    int oldPosition = buffer.position();
    buffer.flip();
    boolean found = false;
    while (!found && buffer.remaining() > 0) {
      found = buffer.get() == 0;
    }

    buffer.limit(oldLimit);
    buffer.position(oldPosition);
    return found;
  }

  private void checkPolicyFileRequest(byte initialByte, SocketChannel channel, ByteBuffer buffer) throws IOException {
    int oldLimit = buffer.limit();
    try {
      buffer.limit(4);
      buffer.put(initialByte);
      readFully(channel, buffer);
      buffer.flip();
      stopIfPolicyFile(channel, buffer.getInt(), false);
    }
    finally {
      buffer.limit(oldLimit);
    }
  }

}
