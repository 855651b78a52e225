/*
 * Marker annotation kept at runtime, so reflection can find it.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RetainedAtRuntime {
}
