package com.galvitix.electroserver5.protocol.rtmp.messages;

import java.util.Map;

/**
 * Message of type 0x12: a method name with an ECMA array of named arguments.
 */
public class Notification {
    private final String method;
    private final Map<String, Object> args;

    public Notification(String method, Map<String, Object> args) {
        this.method = method;
        this.args = args;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, Object> getArgs() {
        return args;
    }

    @Override
    public String toString() {
        return method + "(" + args + ")";
    }
}
