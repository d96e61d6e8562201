package com.galvitix.electroserver5;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default exception handler that is applied to all thread contexts or log
 * the exception if logging is enabled.
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final Logger logger = LoggerFactory.getLogger(DefaultExceptionHandler.class);

    /**
     * The thread argument is not used. When error logging is disabled, the stack trace falls back
     * to System.err instead.
     */
    public void uncaughtException(Thread t, Throwable e) {
        if (logger.isErrorEnabled()) {
            logger.error("Uncaught exception", e);
        } else {
            System.err.println("DefaultExceptionHandler caught exception");
            e.printStackTrace();
        }
    }
}
