/*
 * Re-declares Function2.invoke with Object types, so Java classes can implement it without
 * generics.
 */
package app.core;

import kotlin.jvm.functions.Function2;

/** A Kotlin (Any?, Any?) -> Any? block under the name the app's merged lambda classes implement. */
public interface SuspendFunction2 extends Function2<Object, Object, Object> {
    @Override
    Object invoke(Object first, Object second);
}
