package com.galvitix.electroserver5.protocol.http;

public class NeedMoreDataException extends Exception {

    /**
     * Constructs a <code>NeedMoreDataException</code> with no detail  message.
     */
    public NeedMoreDataException() {
        super();
    }

    /**
     * Constructs a <code>NeedMoreDataException</code> with  the specified detail message.
     *
     * @param   s   the detail message.
     */
    public NeedMoreDataException(String s) {
        super(s);
    }

    public NeedMoreDataException(String errormsg, Throwable error) {
        super(errormsg, error);
    }

    /**
     * Creates a new <code>NeedMoreDataException</code>.
     */
    public NeedMoreDataException(Throwable t) {
        super(t);
    }
}
