/*
 * Marks a field of an API type: fieldId is required, while each field is optional and public by
 * default, with an empty default-value string.
 */
package com.galvitix.electroserver5.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(value={ElementType.FIELD})
public @interface ApiField {

    public static enum ApiFieldVisibility {
        Public,
        Private
    }

    boolean optional() default true;
    int fieldId();
    String def() default "";
    ApiFieldVisibility visibility() default ApiFieldVisibility.Public;
}
