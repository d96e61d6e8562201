/*
 * Adds a status code, status text and a streaming flag to HttpMessage's headers and content; the
 * encoder reads these to choose how the response is framed.
 */
package com.galvitix.electroserver5.protocol.mina.http;

import org.apache.mina.common.ByteBuffer;

public class HttpResponseMessage extends HttpMessage {
    private final int statusCode;
    private final String statusMessage;
    /**
     * Defaults to false; when true the encoder omits Content-Length and the body.
     */
    private boolean streaming;

    public HttpResponseMessage(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public void setContent(ByteBuffer content) {
        super.setContent(content);
        setContentLength(content.remaining());
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    public boolean isStreaming() {
        return streaming;
    }

    @Override
    public String toString() {
        return "HttpResponseMessage{" +
                "statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                "} " + super.toString();
    }
}
