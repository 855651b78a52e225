/*
 * Lets Java classes implement a three-argument Kotlin function type, with every argument and the
 * result typed as Object.
 */
package app.core;

import kotlin.jvm.functions.Function3;

/** A Kotlin (Any?, Any?, Any?) -> Any? block under the name the app's merged lambda classes implement. */
public interface CancelCallback extends Function3<Object, Object, Object, Object> {
    @Override
    Object invoke(Object first, Object second, Object third);
}
