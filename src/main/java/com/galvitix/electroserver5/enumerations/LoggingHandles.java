/*
 * Declares a single constant, StartUp, with no data or behaviour attached.
 */
package com.galvitix.electroserver5.enumerations;

public enum LoggingHandles {

    StartUp;
}
