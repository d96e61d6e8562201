/*
 * Turns each decoded HTTP request into a gateway message and wraps outgoing gateway data back into
 * HTTP responses, acting as a MINA filter in both directions. messageReceived routes by method and
 * path: OPTIONS gets an immediate CORS reply, the two cross-domain paths become a policy request,
 * /connect/ creates a disconnected client, /s/ reattaches an existing one, and any other path gets
 * 404. The read side leaves session attributes (content type, reader/writer factory, close and
 * cross-domain flags) that filterWrite reads later. Those attributes must therefore be set before
 * the downstream handler writes its reply.
 */
package com.galvitix.electroserver5.protocol.mina.http;

import com.galvitix.electroserver5.entities.DisconnectedGatewayClient;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.messages.client.request.ClientCrossDomainPolicyRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReaderWriterFactory;
import com.galvitix.electroserver5.protocol.mina.DisconnectedClientIoHandler;
import com.galvitix.electroserver5.servers.gateway.DisconnectedMessageRetrieval;
import com.galvitix.electroserver5.servers.gateway.InitializeStreamingResponse;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.electroserver5.utils.ByteUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.mina.common.ByteBuffer;
import org.apache.mina.common.IoFilter;
import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoFilterChainBuilder;
import org.apache.mina.common.IoFutureListener;
import org.apache.mina.common.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpRequestDispatcher extends IoFilterAdapter {
    private static final Logger logger = LoggerFactory.getLogger(HttpRequestDispatcher.class);
    /**
     * Must match the whole path because matches() is used; group 1 is the protocol name, so
     * "/connect/text" yields "text" while "/connect/text/x" falls through to 404.
     */
    private static final Pattern CONNECT = Pattern.compile("/connect/(text|binary)");
    /**
     * Group 1 is a single path segment taken as the client id: "/s/abc" yields "abc", while
     * "/s/a/b" does not match.
     */
    private static final Pattern SESSION = Pattern.compile("/s/([^/]+)");
    /**
     * Read once when the class loads, defaulting to application/octet-stream, and used as the
     * content type for both tunnelled protocols.
     */
    private static final String BINARY_CONTENT_TYPE = System.getProperty("es4.http.content-type", "application/octet-stream");

    private final DisconnectedClientIoHandler handler;
    /**
     * The three factories are chosen per session in setupProtocol: binary for BinaryTCP, and one
     * of the two base64 variants for TextTCP depending on the noNulls mark.
     */
    private final MessageReaderWriterFactory binaryReaderWriterFactory;
    private final MessageReaderWriterFactory base64ReaderWriterFactory;
    private final MessageReaderWriterFactory noNullsBase64ReaderWriterFactory;
    /**
     * Each builder adds protocol-specific filters to a session's chain once the protocol of that
     * session is known.
     */
    private final IoFilterChainBuilder binaryFilterChainBuilder;
    private final IoFilterChainBuilder base64FilterChainBuilder;
    private final GatewayConfiguration configuration;

    public HttpRequestDispatcher(DisconnectedClientIoHandler handler,
                                 MessageReaderWriterFactory binaryReaderWriterFactory,
                                 IoFilterChainBuilder binaryFilterChainBuilder,
                                 MessageReaderWriterFactory base64ReaderWriterFactory,
                                 IoFilterChainBuilder base64FilterChainBuilder,
                                 MessageReaderWriterFactory noNullsBase64ReaderWriterFactory,
                                GatewayConfiguration configuration) {
        this.handler = handler;
        this.binaryReaderWriterFactory = binaryReaderWriterFactory;
        this.binaryFilterChainBuilder = binaryFilterChainBuilder;
        this.base64ReaderWriterFactory = base64ReaderWriterFactory;
        this.base64FilterChainBuilder = base64FilterChainBuilder;
        this.noNullsBase64ReaderWriterFactory = noNullsBase64ReaderWriterFactory;
        this.configuration=configuration;
    }

    @Override
    public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception {
        HttpRequestMessage request = (HttpRequestMessage) message;
        logger.debug("{} request for {}", request.getRequestMethod(), request.getPath());
        String query = request.getQuery();
        logger.debug(" query: {}",query);
        // Only an exact query of noNulls=true marks the session, so "noNulls=true&x=1" does not.
        // setupProtocol checks the mark later, so it has to be set before any route calls that
        // method.
        if(null!=query&&query.equals("noNulls=true")){
                session.setAttribute("noNulls");
        }
        // Preflight requests are answered before any path check, so OPTIONS on any path gets 200
        // with the access-control headers, and the connection then closes.
        if (request.getRequestMethod() == HttpRequestMessage.Method.OPTIONS) {
            HttpResponseMessage response = new HttpResponseMessage(200, "OK");
            setAccessControl(response);
            sendAndClose(session, response);
            return;//done
        }
        if ("/cross-domain".equals(request.getPath()) || "/crossdomain.xml".equals(request.getPath())) {
            if (request.getRequestMethod() == HttpRequestMessage.Method.GET) {
                configuration.getPolicyConfiguration();

                // These attributes steer filterWrite: the policy bytes written in reply are
                // wrapped in a non-streaming 200 response with this XML content type, and the
                // connection closes once that write completes.
                session.setAttribute("http.content-type", "application/xml; charset=" + configuration.getCharacterSet().name());
                session.setAttribute(MessageReaderWriterFactory.class.getName(), binaryReaderWriterFactory);
                session.setAttribute("cross domain null terminated", Boolean.FALSE);
                session.setAttribute("close after sending", Boolean.TRUE);
                session.setAttribute("http cross domain request", Boolean.TRUE);
                nextFilter.messageReceived(session, new ClientCrossDomainPolicyRequestMessage());
            } else {
                // Other methods on the policy paths get 405 with Accept: GET, and the connection
                // closes.
                sendAndClose(session, methodNotAllowed(HttpRequestMessage.Method.GET));
            }
            return;//done
        }
        Matcher matcher = CONNECT.matcher(request.getPath());
        if (matcher.matches()) {
            String protocolName = matcher.group(1);
            if (request.getRequestMethod() == HttpRequestMessage.Method.POST) {
                Protocol protocol;
                // The pattern already limits the name to text or binary, so anything that is not
                // text is binary.
                if (protocolName.equalsIgnoreCase("text")) {
                    protocol = Protocol.TextTCP;
                } else {
                    protocol = Protocol.BinaryTCP;
                }
                // Runs before the client exists, so the session's chain and factory already match
                // the protocol when the retrieval message goes downstream.
                setupProtocol(session, protocol);
                DisconnectedGatewayClient client = handler.newDisconnectedClient(session, protocol);
                // When the handler returns null, no message is forwarded and nothing is written
                // from here.
                if (null != client) {
                    session.setAttribute("clientHandle", client);
                    nextFilter.messageReceived(session, new DisconnectedMessageRetrieval());
                }
            } else {
                sendAndClose(session, methodNotAllowed(HttpRequestMessage.Method.POST));
            }
            return;//done
        }
        matcher = SESSION.matcher(request.getPath());
        if (matcher.matches()) {
            String id = matcher.group(1);
            // Both GET and POST are accepted: a request with no body polls for stored messages,
            // while a body carries client messages.
            if (request.getRequestMethod() == HttpRequestMessage.Method.POST || request.getRequestMethod() == HttpRequestMessage.Method.GET) {
                final DisconnectedGatewayClient client = handler.getClient(id);
                // An id the handler does not know gets 404, and the connection closes.
                if (null == client) {
                    sendAndClose(session, notFound());
                } else {
                    session.setAttribute("clientHandle", client);
                    // The protocol comes from the client stored at connect time, while the text
                    // factory still depends on whether this session carries the noNulls mark.
                    setupProtocol(session, client.getProtocol());
                    logger.debug("getContent() start");
                    ByteBuffer content = request.getContent();
                    logger.debug("finish");
                    // A missing or empty body is treated as a poll and becomes a
                    // DisconnectedMessageRetrieval. Otherwise the raw body buffer goes downstream
                    // to be decoded by the filters just installed.
                    if (null == content || content.remaining() == 0) {
                        logger.debug("retrieving stored messages");
                        nextFilter.messageReceived(session, new DisconnectedMessageRetrieval());
                    } else {
                        // Guarded so the hex dump is built only when debug logging is on.
                        if (logger.isDebugEnabled())
                            logger.debug("will process body as messages {}", ByteUtils.hexDumpForBytes(content));
                        nextFilter.messageReceived(session, content);
                    }
                }
            } else {
                // Starts from a 405 that names POST, then sets Accept to list both allowed
                // methods.
                HttpResponseMessage notAllowed = methodNotAllowed(HttpRequestMessage.Method.POST);
                notAllowed.setHeader("Accept", "POST,GET");
                sendAndClose(session, notAllowed);
            }
            return;//done
        }
        // Paths matching none of the routes get 404, and the connection closes.
        sendAndClose(session, notFound());
    }

    /**
     * Picks the content type, reader/writer factory and chain builder for the protocol, stores the
     * first two as session attributes (filterWrite reads the content type), and applies the
     * builder to this session. Only BinaryTCP and TextTCP can be tunnelled; any other protocol
     * throws IllegalStateException before the session is touched.
     */
    private void setupProtocol(IoSession session,
                               Protocol protocol) throws Exception {
        String contentType;
        MessageReaderWriterFactory<?, ?> readerWriterFactory;
        IoFilterChainBuilder builder;
        switch (protocol) {
            case BinaryTCP:
                contentType = BINARY_CONTENT_TYPE;
                readerWriterFactory = binaryReaderWriterFactory;
                builder = binaryFilterChainBuilder;
                break;
            case TextTCP:
                contentType = BINARY_CONTENT_TYPE;
                // TextTCP still uses the binary content type; the base64 factory is swapped for
                // its no-nulls variant when the query marked the session.
                if(session.containsAttribute("noNulls")){
                    readerWriterFactory = noNullsBase64ReaderWriterFactory;
                }else{
                    readerWriterFactory = base64ReaderWriterFactory;
                }
                builder = base64FilterChainBuilder;
                break;
            default:
                throw new IllegalStateException("Cannot tunnel " + protocol + " over HTTP");
        }
        session.setAttribute("http.content-type", contentType);
        session.setAttribute(MessageReaderWriterFactory.class.getName(), readerWriterFactory);
        // Modifies the live chain of this session, so the filters it adds take part in later reads
        // and writes on it.
        builder.buildFilterChain(session.getFilterChain());
    }

    private static HttpResponseMessage notFound() {
        logger.debug("returning 404");
        return new HttpResponseMessage(404, "Not Found");
    }

    /**
     * ByteBuffers pass through raw unless the session is a cross-domain request, in which case
     * each becomes a complete 200 response. InitializeStreamingResponse becomes a header-only 200
     * whose streaming flag decides whether the connection stays open. A ready HttpResponseMessage
     * only gains access-control headers, and any other type throws IllegalStateException.
     */
    @Override
    public void filterWrite(NextFilter nextFilter,
                            IoSession session,
                            WriteRequest writeRequest) throws Exception {
        Object o = writeRequest.getMessage();
        if (o instanceof ByteBuffer) {
            // The close listener fires only after this write completes, so the bytes go out before
            // the connection closes.
            if (Boolean.TRUE.equals(session.getAttribute("close after sending"))) {
                logger.debug("will close connection after sending data");
                writeRequest.getFuture().addListener(IoFutureListener.CLOSE);
            }
            if (Boolean.TRUE.equals(session.getAttribute("http cross domain request"))) {
                HttpResponseMessage message = new HttpResponseMessage(200, "OK");
                message.setContentType((String) session.getAttribute("http.content-type"));
                setNoCache(message);
                // With streaming off, the encoder sends Content-Length and the body in one
                // response whenever the buffer is non-empty.
                message.setStreaming(false);
                message.setContent((ByteBuffer) o);

                // The new WriteRequest reuses the original future, so the close listener added
                // above still fires when this wrapped write finishes.
                nextFilter.filterWrite(session, new WriteRequest(message, writeRequest.getFuture()));
            } else {
                nextFilter.filterWrite(session, writeRequest);
            }
        } else if (o instanceof InitializeStreamingResponse) {
            logger.debug("initializing response for {}", session);
            HttpResponseMessage message = new HttpResponseMessage(200, "OK");
            final boolean leaveOpen = ((InitializeStreamingResponse) o).isLeaveOpen();
            message.setContentType((String) session.getAttribute("http.content-type"));
            setNoCache(message);
            setAccessControl(message);
            // When leaveOpen is true, the encoder writes the headers and a blank line with no
            // Content-Length, and later raw writes form the body. When it is false, the connection
            // closes once this header response is written.
            message.setStreaming(leaveOpen);
            nextFilter.filterWrite(session, new WriteRequest(message, writeRequest.getFuture()));
            if (!leaveOpen) {
                writeRequest.getFuture().addListener(IoFutureListener.CLOSE);
            }
        } else if (o instanceof HttpResponseMessage) {
            logger.debug("sending {}", o);
            setAccessControl(((HttpResponseMessage) o));
            nextFilter.filterWrite(session, writeRequest);
        } else {
            throw new IllegalStateException("Expected a ByteBuffer, got " + o);
        }
    }

    /**
     * Adds permissive cross-origin headers that allow any origin with POST and GET. They go on
     * preflight replies, streaming headers and every HttpResponseMessage written through
     * filterWrite.
     */
    private static void setAccessControl(HttpResponseMessage message) {
        message.setHeader("Access-Control-Allow-Origin", "*");
        message.setHeader("Access-Control-Allow-Methods", "POST,GET");
        message.setHeader("Access-Control-Allow-Headers", "Content-Type");
        message.setHeader("XDomainRequestAllowed", "1");
    }

    /**
     * Tells clients and proxies not to cache the reply; an Expires value of -1 is not a valid
     * date, and HTTP caches treat it as already expired.
     */
    private static void setNoCache(HttpResponseMessage message) {
        message.setHeader("Cache-Control", "private");
        message.setHeader("Pragma", "no-cache");
        message.setHeader("Expires", "-1");
    }

    /**
     * Closes the session once the write completes. The response still passes through this filter's
     * filterWrite, which adds the access-control headers.
     */
    private static void sendAndClose(IoSession session, HttpResponseMessage response) {
        session.write(response).addListener(IoFutureListener.CLOSE);
    }

    /**
     * Builds a 405 whose Accept header names the single allowed method. Callers may override it,
     * as the /s/ route does.
     */
    private HttpResponseMessage methodNotAllowed(HttpRequestMessage.Method method) {
        HttpResponseMessage message = new HttpResponseMessage(405, "Method Not Allowed");
        message.setHeader("Accept", method.name());
        return message;
    }
}
