/*
 * Callback given the used and maximum bytes of a memory pool whose usage threshold was exceeded.
 */
package com.galvitix.electroserver5.utils.memory;

public interface MemoryListener {

    void memoryUsageLow(long usedMemory, long maxMemory);
    
}
