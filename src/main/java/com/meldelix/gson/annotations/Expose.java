/*
 * Field annotation kept at runtime, carrying two independent boolean flags, deserialize and
 * serialize, that both default to true.
 */
package com.meldelix.gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.FIELD})
public @interface Expose {
    public boolean deserialize() default true;

    public boolean serialize() default true;
}
