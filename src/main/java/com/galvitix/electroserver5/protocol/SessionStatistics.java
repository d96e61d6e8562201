/*
 * Atomic per-session counters of bytes and messages read and written. The add and increment
 * methods return this so updates can be chained, and each getter reads one counter's current
 * value.
 */
package com.galvitix.electroserver5.protocol;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Collect runtime statistics for a specific session
 *
 */
public final class SessionStatistics {

   private final AtomicLong bytesRead = new AtomicLong(0);
   private final AtomicLong bytesWritten = new AtomicLong(0);
   private final AtomicLong messagesRead = new AtomicLong(0);
   private final AtomicLong messagesWritten = new AtomicLong(0);

   public long getBytesRead() {
      return bytesRead.get();
   }

   public long getBytesWritten() {
      return bytesWritten.get();
   }

   public long getMessagesRead() {
      return messagesRead.get();
   }

   public long getMessagesWritten() {
      return messagesWritten.get();
   }

   /**
    * Adds val with no range check, so a negative value lowers the total.
    */
   public SessionStatistics addBytesRead( long val ) {
      bytesRead.addAndGet( val );
      return this;
   }

   public SessionStatistics addBytesWritten( long val ) {
      bytesWritten.addAndGet( val );
      return this;
   }

   /**
    * Counts one message per call, separately from the byte totals.
    */
   public SessionStatistics messageRead() {
      messagesRead.incrementAndGet();
      return this;
   }

   public SessionStatistics messageWritten() {
      messagesWritten.incrementAndGet();
      return this;
   }
}
