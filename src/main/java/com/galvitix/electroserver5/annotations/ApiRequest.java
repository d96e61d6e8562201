/*
 * Marks a type as an API request tied to the given message types; server helper generation
 * defaults to on.
 */
package com.galvitix.electroserver5.annotations;

import com.galvitix.electroserver5.protocol.MessageType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(value={ElementType.TYPE})
public @interface ApiRequest {
    String name() default "";
    boolean generateServerHelpers() default true;
    MessageType[] messageTypes();
}
