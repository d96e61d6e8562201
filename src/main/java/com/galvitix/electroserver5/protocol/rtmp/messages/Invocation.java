/*
 * Holds a call's id, method name and argument list in final fields. equals and hashCode both use
 * all three, so equal invocations hash alike.
 */
package com.galvitix.electroserver5.protocol.rtmp.messages;

import java.util.List;

public class Invocation {

    private final int id;
    private final String method;
    private final List<Object> args;

    public Invocation(int id, String method, List<Object> args) {
        this.id = id;
        this.method = method;
        this.args = args;
    }

    public int getId() {
        return id;
    }

    public String getMethod() {
        return method;
    }

    public List<Object> getArgs() {
        return args;
    }

    @Override
    public String toString() {
        String s = method + "(" + args + ")";
        // Only a positive id is shown: id 3 with method m and args [1.0] prints m([1.0])@3, while
        // id 0 prints m([1.0]).
        if (id > 0) {
            s += "@" + id;
        }
        return s;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Invocation that = (Invocation) o;

        return args.equals(that.args)
                && method.equals(that.method)
                && id == that.id;

    }

    @Override
    public int hashCode() {
        int result = method.hashCode();
        result = 31 * result + args.hashCode();
        result = 29 * result + id;
        return result;
    }
}
