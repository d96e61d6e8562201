/*
 * Runs a batch of tasks one at a time in array order. Any Exception a task throws is logged, and
 * the remaining tasks in the same batch still run. An Error is not caught and ends the batch.
 */
package com.galvitix.electroserver5.protocol.etio;

import org.jetlang.core.BatchExecutor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUncaughtExceptionBatchExecutor implements BatchExecutor {

    private static final Logger logger = LoggerFactory.getLogger(LogUncaughtExceptionBatchExecutor.class);

    @Override
    public void execute(Runnable[] toExecute) {
        for (Runnable runnable : toExecute) {
            try {
                runnable.run();
            } catch (Exception e) {
                logger.error("Uncaught exception", e);
            }
        }
    }
}
