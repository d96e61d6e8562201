/*
 * Marks a type as an API entity; server helper generation defaults to on.
 */
package com.galvitix.electroserver5.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(value={ElementType.TYPE})
public @interface ApiEntity {
    String name() default "";
    boolean generateServerHelpers() default true;
}
