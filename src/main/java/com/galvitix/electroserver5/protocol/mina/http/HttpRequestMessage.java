package com.galvitix.electroserver5.protocol.mina.http;

import java.net.URI;

/**
 * A request as HttpRequestDecoder builds it, step by step through the states, and as
 * HttpRequestDispatcher routes it by method, path and query.
 */
public class HttpRequestMessage extends HttpMessage {

    /**
     * How far the decoder has read: request line, headers, content, then handed on.
     */
    public enum State {
        Start, RequestRead, HeadersRead, ContentRead, Finished
    }

    public enum Method {
        GET, POST, HEAD, PUT, DELETE, OPTIONS, TRACE, CONNECT
    }

    private State state = State.Start;
    private Method requestMethod;
    private URI uri;

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public Method getRequestMethod() {
        return requestMethod;
    }

    /**
     * Takes the method name from the request line; a name outside Method leaves it null.
     */
    public void setRequestMethod(String method) {
        try {
            requestMethod = Method.valueOf(method);
        } catch (IllegalArgumentException e) {
            requestMethod = null;
        }
    }

    public void setUri(URI uri) {
        this.uri = uri;
    }

    /**
     * The decoded path, for example "/s/abc123"; empty when no request line was understood.
     */
    public String getPath() {
        return null == uri || null == uri.getPath() ? "" : uri.getPath();
    }

    /**
     * The decoded query without the '?', or null.
     */
    public String getQuery() {
        return null == uri ? null : uri.getQuery();
    }

    @Override
    public String toString() {
        return "HttpRequestMessage{" + requestMethod + " " + uri + ", state=" + state + "} "
                + super.toString();
    }
}
