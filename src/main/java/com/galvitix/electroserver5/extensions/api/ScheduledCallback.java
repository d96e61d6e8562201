package com.galvitix.electroserver5.extensions.api;

/**
 * An implementing class of this interface should be registered as a
 * scheduled callback with ElectroServer. This allows the
 * implementing class to do stuff periodically.
 *
 */
public interface ScheduledCallback {

    /**
     * Called on each scheduled run, so it runs repeatedly.
     */
    public void scheduledCallback();
   
}
