/*
 * Runtime-retained annotation carrying one string value, empty by default.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface Label2 {
    String value() default "";
}
