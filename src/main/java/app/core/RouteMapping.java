/*
 * Runtime-retained annotation, readable by reflection, carrying a required method string, a path
 * that defaults to empty and a hasBody flag that defaults to false.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RouteMapping {
    boolean hasBody() default false;

    String method();

    String path() default "";
}
