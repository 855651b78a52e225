/*
 * Lets Java code implement a one-argument Kotlin function type directly.
 */
package app.core;

import kotlin.jvm.functions.Function1;

/** A Kotlin (Any?) -> Any? block under the name the app's merged lambda classes implement. */
public interface EditorWriter extends Function1<Object, Object> {
    @Override
    Object invoke(Object value);
}
