/*
 * Receives a typed success-or-failure result, tied to an ExecutionContext.
 */
package app.core

interface Continuation<in T> {
    val context: ExecutionContext

    fun resumeWith(result: Result<T>)
}
