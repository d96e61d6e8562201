package com.galvitix.electroserver5.protocol;

/**
 * Header flag values. COMPRESSED takes the value 1.
 */
public class MessageFlags {
   /**
    * Header flag indicating that the message is compressed.
    */
   public static final int COMPRESSED = 1;
}
