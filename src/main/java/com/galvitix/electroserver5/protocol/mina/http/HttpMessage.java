/*
 * Shared state for HTTP requests and responses. Headers keep arrival order in a list that allows
 * repeated names, and cookies accumulate. Content, its length and its type are stored exactly as
 * given. setHeader is the only method here that removes headers: it replaces every same-named
 * entry with a single new one at the end.
 */
package com.galvitix.electroserver5.protocol.mina.http;

import com.galvitix.electroserver5.entities.NameValuePair;
import com.galvitix.electroserver5.protocol.http.Cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.mina.common.ByteBuffer;

/**
 * What requests and responses share: headers in arrival order, cookies, the Connection header, and
 * the content with its length and type.
 */
public class HttpMessage {
    /**
     * A list rather than a map, so one name may appear several times; addHeader never checks for
     * an existing entry.
     */
    private final List<NameValuePair> headers = new ArrayList<NameValuePair>();
    private final List<Cookie> cookies = new ArrayList<Cookie>();
    private ByteBuffer content;
    /**
     * Set on its own and never derived from content, so it can disagree with the buffer's size; it
     * defaults to 0.
     */
    private int contentLength;
    private String contentType;
    private String connection;

    public ByteBuffer getContent() {
        return content;
    }

    public void setContent(ByteBuffer content) {
        this.content = content;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    /**
     * Returns the live list itself, so callers can change the headers directly.
     */
    public List<NameValuePair> getHeaders() {
        return headers;
    }

    public void addHeader(NameValuePair header) {
        headers.add(header);
    }

    /**
     * Replaces every header of that name, compared without case, by one with the given value.
     */
    public void setHeader(String name, String value) {
        // Removes through the iterator, which keeps the loop from failing with
        // ConcurrentModificationException. For example, headers [Host: a, host: b, Accept: c]
        // followed by setHeader("HOST", "d") leave [Accept: c, HOST: d].
        for (Iterator<NameValuePair> it = headers.iterator(); it.hasNext();) {
            if (name.equalsIgnoreCase(it.next().getName())) {
                it.remove();
            }
        }
        // Appended last, so a replaced header moves after all the others, and the caller's
        // spelling of the name is kept.
        headers.add(new NameValuePair(name, value));
    }

    public void addCookie(Cookie cookie) {
        cookies.add(cookie);
    }

    @Override
    public String toString() {
        // Each header prints as "name: value; ". The connection value, which has no getter, shows
        // up only here.
        StringBuilder b = new StringBuilder("HttpMessage{headers=[");
        for (NameValuePair header : headers) {
            b.append(header.getName()).append(": ").append(header.getValue()).append("; ");
        }
        return b.append("], cookies=").append(cookies)
                .append(", connection=").append(connection)
                .append(", contentType=").append(contentType)
                .append(", contentLength=").append(contentLength)
                .append('}').toString();
    }
}
