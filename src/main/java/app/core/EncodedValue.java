/*
 * Runtime-retained annotation holding a string value and an encoded flag, false by default.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EncodedValue
{
    boolean encoded() default false;
    
    String value();
}
