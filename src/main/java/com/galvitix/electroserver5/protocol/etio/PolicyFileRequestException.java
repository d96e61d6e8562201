/*
 * An unchecked exception that adds no state to what RuntimeException provides.
 */
package com.galvitix.electroserver5.protocol.etio;

public class PolicyFileRequestException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
