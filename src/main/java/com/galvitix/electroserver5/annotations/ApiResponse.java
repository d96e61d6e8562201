/*
 * Marks a type as an API response; its message types must be given.
 */
package com.galvitix.electroserver5.annotations;

import com.galvitix.electroserver5.protocol.MessageType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(value={ElementType.TYPE})
public @interface ApiResponse {
    String name() default "";
    MessageType[] messageTypes();
}
