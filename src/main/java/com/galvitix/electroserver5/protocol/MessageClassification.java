/*
 * Four broad kinds a message type can belong to, including Unknown.
 */
package com.galvitix.electroserver5.protocol;

public enum MessageClassification{
   Request,
   Response,
   Event,
   Unknown;
}
