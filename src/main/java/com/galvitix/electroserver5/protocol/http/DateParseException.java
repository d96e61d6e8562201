package com.galvitix.electroserver5.protocol.http;

public class DateParseException
        extends Exception {

    /**
     * Construct a new exception instance.
     */
    public DateParseException() {
        super();
    }

    /**
     * Construct a new exception instance.
     *
     * @param message the detail message
     */
    public DateParseException(String message) {
        super(message);
    }
}
