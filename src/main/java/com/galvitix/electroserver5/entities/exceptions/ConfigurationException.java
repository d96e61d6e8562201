package com.galvitix.electroserver5.entities.exceptions;

/**
 * Unchecked wrapper for a failure to read or parse configuration.
 */
public class ConfigurationException extends RuntimeException {

    public ConfigurationException(Throwable cause) {
        super(cause);
    }
}
