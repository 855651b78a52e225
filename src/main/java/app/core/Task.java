/*
 * Any zero-argument Kotlin function returning an object can stand in as a Task.
 */
package app.core;

import kotlin.jvm.functions.Function0;

/** A Kotlin () -> Any? block under the name the app's merged lambda classes implement. */
public interface Task extends Function0<Object> {
    @Override
    Object invoke();
}
