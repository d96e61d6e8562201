/*
 * Marks a type as an API enum, with an optional name.
 */
package com.galvitix.electroserver5.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(value={ElementType.TYPE})
public @interface ApiEnum {
    String name() default "";
}
