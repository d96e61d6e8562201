package com.galvitix.electroserver5.protocol.rtmp.messages;

/**
 * The "_result" reply to the invocation with the same id; the result may be null.
 */
public class InvocationResponse {
    private final int id;
    private final Object result;

    public InvocationResponse(int id, Object result) {
        this.id = id;
        this.result = result;
    }

    public int getId() {
        return id;
    }

    public Object getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "_result(" + result + ")@" + id;
    }
}
