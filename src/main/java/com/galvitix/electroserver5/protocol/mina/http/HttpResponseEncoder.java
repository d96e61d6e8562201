/*
 * Serialises an HttpResponseMessage into one HTTP/1.0 byte buffer: the status line, the message's
 * headers, then framing chosen by the message. Streaming responses end after Content-Type and a
 * blank line, so later raw writes form the body. Non-empty, non-streaming ones carry Content-Type,
 * Content-Length and the body. Otherwise only the blank line follows the headers.
 */
package com.galvitix.electroserver5.protocol.mina.http;

import com.galvitix.electroserver5.entities.NameValuePair;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.List;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpResponseEncoder extends ProtocolEncoderAdapter {
    private static final byte[] CRLF = {13, 10};
    private static final Logger logger = LoggerFactory.getLogger(HttpResponseEncoder.class);

    public void encode(IoSession ioSession, Object message, ProtocolEncoderOutput out) throws Exception {
        HttpResponseMessage msg = (HttpResponseMessage) message;

        // Starts at 1024 bytes on the heap and grows as needed, so large bodies still fit.
        ByteBuffer buf = ByteBuffer.allocate(1024, false);
        buf.setAutoExpand(true);

        // All status and header text is encoded as US-ASCII.
        CharsetEncoder encoder = Charset.forName("US-ASCII").newEncoder();

        // For a 404 this line and the next three write "HTTP/1.0 404 Not Found" followed by CRLF.
        buf.putString("HTTP/1.0 ", encoder);
        buf.putString(Integer.toString(msg.getStatusCode()), encoder);
        buf.putString(" ", encoder);
        buf.putString(msg.getStatusMessage(), encoder);
        buf.put(CRLF);
        processHeaders(msg, buf, encoder);
        if (msg.isStreaming()) {
            writeContentType(msg, buf, encoder);
            buf.put(CRLF);
        } else if (msg.getContentLength() > 0) {
            writeContentType(msg, buf, encoder);
            buf.putString("Content-Length", encoder);
            buf.putString(": ", encoder);
            buf.putString(Integer.toString(msg.getContentLength()), encoder);
            buf.put(CRLF);
            buf.put(CRLF);
            // Copies the content's remaining bytes, which advances that content buffer's position.
            buf.put(msg.getContent());
        } else {
            buf.put(CRLF);
        }
        // Flipping makes the written bytes readable from position zero before the buffer is handed
        // on.
        buf.flip();

        out.write(buf);
        out.flush();
    }

    private void writeContentType(HttpResponseMessage msg, ByteBuffer buf, CharsetEncoder encoder) throws CharacterCodingException {
        buf.putString("Content-Type", encoder);
        buf.putString(": ", encoder);
        buf.putString(msg.getContentType(), encoder);
        buf.put(CRLF);
    }

    /**
     * Headers are written in list order as one "name: value" line each, with no escaping.
     */
    private void processHeaders(HttpResponseMessage msg, ByteBuffer buf, CharsetEncoder encoder) throws Exception {
        List<NameValuePair> headers = msg.getHeaders();
        for (NameValuePair header : headers) {
            String name = header.getName();
            String value = header.getValue();
            buf.putString(name, encoder);
            buf.putString(": ", encoder);
            buf.putString(value, encoder);
            buf.put(CRLF);
        }
    }

}
