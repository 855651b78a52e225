/*
 * Runtime-retained annotation that carries one Lifecycle.Event value, readable by reflection.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import androidx.lifecycle.Lifecycle;

@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigEntry {
    Lifecycle.Event value();
}
