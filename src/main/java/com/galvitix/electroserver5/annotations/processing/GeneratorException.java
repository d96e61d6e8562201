package com.galvitix.electroserver5.annotations.processing;

/**
 * Thrown by a Generator when it cannot write its output.
 */
public class GeneratorException extends Exception {

    public GeneratorException(String message) {
        super(message);
    }

    public GeneratorException(Throwable cause) {
        super(cause);
    }
}
