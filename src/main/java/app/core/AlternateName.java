package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Gives a name, with optional alternate names.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AlternateName {
    /** Primary name */
    String value();

    /** Alternate names */
    String[] alternate() default {};
}
