/*
 * Pairs an AMF header with a payload; it is the unit handed to destination handlers and written to
 * the session, and replies reuse an incoming event's header.
 */
package com.galvitix.electroserver5.protocol.rtmp;

public class Event {
    private final AMFHeader header;
    private final Object payload;

    public Event(AMFHeader header, Object payload) {
        this.header = header;
        this.payload = payload;
    }

    public AMFHeader getHeader() {
        return header;
    }

    public Object getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "Event{" +
                "header=" + header +
                ", payload=" + payload +
                '}';
    }
}
