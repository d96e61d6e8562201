package com.galvitix.electroserver5;

import com.galvitix.electroserver5.utils.memory.MemoryListener;
import com.galvitix.electroserver5.utils.memory.MemoryWarningSystem;

import java.text.NumberFormat;

import org.picocontainer.Startable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receives memory warnings only between start and stop, since that is when it is registered with
 * the warning system.
 */
public class LowMemoryListener implements MemoryListener, Startable {

    private final MemoryWarningSystem warningSystem;
    /**
     * The diagnostics logger
     */
    private static final Logger logger = LoggerFactory.getLogger(LowMemoryListener.class);

    public LowMemoryListener(MemoryWarningSystem warningSystem) {
        this.warningSystem = warningSystem;
    }

    public void memoryUsageLow(long usedMemory, long maxMemory) {
        // The cast must come before the division, or integer division yields 0 whenever used is
        // below max. For example, 900 of 1000 gives 90.0. A max of 0 gives Infinity or NaN.
        double percentageUsed = ((double) usedMemory / maxMemory) * 100;
        NumberFormat myFormatter = NumberFormat.getPercentInstance();
        // the percent formatter expects a fraction and appends the sign itself
        String output = myFormatter.format(percentageUsed / 100.0);
        logger.warn("Low memory!! {}", output);
        System.out.printf( "Low memory!! - %.2f%%\n", percentageUsed);
    }

    public void start() {
        warningSystem.addListener(this);
    }

    public void stop() {
        warningSystem.removeListener(this);
    }
}
