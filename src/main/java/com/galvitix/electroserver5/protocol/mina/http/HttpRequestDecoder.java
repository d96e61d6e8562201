/*
 * Decodes HTTP requests from a stream into HttpRequestMessage objects and resumes across reads.
 * The request in progress lives in a session attribute keyed by the HttpRequestMessage class name.
 * Its state moves from Start to RequestRead to HeadersRead to ContentRead, and each stage consumes
 * its bytes before the state advances, so a read that ends mid-request resumes where it stopped. A
 * complete request is marked Finished and written out, and the attribute is removed so that the
 * next request starts afresh.
 */
package com.galvitix.electroserver5.protocol.mina.http;

import com.galvitix.electroserver5.protocol.http.NeedMoreDataException;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpRequestDecoder extends CumulativeProtocolDecoder {
    private static final Logger logger = LoggerFactory.getLogger(HttpRequestDecoder.class);

    private HttpDecoder httpDecoder = new HttpDecoder();

    /**
     * Returning false makes the cumulative decoder keep the unread bytes and wait for more.
     * Returning true after a full request lets it call again, so several requests in one buffer
     * are all decoded.
     */
    protected boolean doDecode(IoSession ioSession, ByteBuffer in,
            ProtocolDecoderOutput out) throws Exception {
        logger.debug("received {}", in);
        try {
            HttpRequestMessage request =
                (HttpRequestMessage) ioSession
                    .getAttribute(HttpRequestMessage.class.getName());
            // The first call for each request creates the message and stores it on the session.
            if (request == null) {
                request = new HttpRequestMessage();
                ioSession.setAttribute(HttpRequestMessage.class.getName(), request);
            }

            if (request.getState() == HttpRequestMessage.State.Start) {
                // The stage checks are separate ifs, so a single call passes through every stage
                // when the whole request is already buffered.
                if (!processRequest(request, in))
                    throw new NeedMoreDataException();
                else
                    request.setState(HttpRequestMessage.State.RequestRead);
            }
            if (request.getState() == HttpRequestMessage.State.RequestRead) {
                if (!processHeaders(request, in))
                    throw new NeedMoreDataException();
            }
            if (request.getState() == HttpRequestMessage.State.HeadersRead) {
                if (!processContent(request, in))
                    throw new NeedMoreDataException();
            }

            completeRequest(ioSession, out, request);
            return true;
        } catch (NeedMoreDataException ignored) {
            return false;
        }
    }

    private void completeRequest(IoSession ioSession, ProtocolDecoderOutput out,
            HttpRequestMessage request) {
        request.setState(HttpRequestMessage.State.Finished);
        out.write(request);
        // Removing the attribute makes the next doDecode begin a new message in the Start state.
        ioSession.removeAttribute(HttpRequestMessage.class.getName());
    }

    private boolean processHeaders(HttpRequestMessage request, ByteBuffer in)
            throws Exception {
        logger.debug("processing headers");
        if (!findHeaders(request, in)) {
            logger.debug("header decoding not yet complete");
            return false;
        } else {
            logger.debug("header decoding complete");
            request.setState(HttpRequestMessage.State.HeadersRead);
            return true;
        }
    }

    /**
     * Consumes and applies each complete header line. It returns false at the first incomplete
     * line, with the earlier headers already recorded, and true at the blank line that ends the
     * headers.
     */
    private boolean findHeaders(HttpRequestMessage request, ByteBuffer in)
            throws Exception {
        while (true) {
            String line = httpDecoder.decodeLine(in);
            logger.debug("read header {}", line);
            if (line == null)
                return false;
            else if (line.length() == 0)
                return true;
            else
                httpDecoder.decodeHeader(line, request);
        }
    }

    private boolean processContent(HttpRequestMessage request, ByteBuffer in)
            throws Exception {
        // A content length of zero or less skips the body. Otherwise it waits until the whole body
        // is buffered: with Content-Length 500 and 200 bytes available, it returns false and
        // consumes nothing.
        if (request.getContentLength() > 0) {
            if (request.getContentLength() > in.remaining())
                return false;
            else
                httpDecoder.decodeContent(in, request);
        }
        request.setState(HttpRequestMessage.State.ContentRead);
        return true;
    }

    private boolean processRequest(HttpRequestMessage request, ByteBuffer in)
            throws Exception {
        // An incomplete first line returns false with nothing consumed. A complete line that does
        // not look like a request line still advances the state, because decodeRequest does not
        // reject it.
        String header = httpDecoder.decodeLine(in);
        if (header == null)
            return false;
        logger.debug("Decoded initial line {}", header);
        httpDecoder.decodeRequest(header, request);
        return true;
    }

}
