/*
 * Coroutine exception handler that runs only on API 26 and 27. There it passes each exception to
 * the handler returned by Thread's getUncaughtExceptionPreHandler method, which it looks up once
 * and then caches. On any other API level, or when no handler is found, handleException has no
 * effect.
 */
package app.core;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class UncaughtExceptionForwarder extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Volatile so a lookup result stored by one thread is seen by others; if two threads race,
     * both perform the same lookup and store the same outcome.
     */
    private volatile Object _preHandler;

    public UncaughtExceptionForwarder() {
        super(CoroutineExceptionHandler.Key);
        // Starting with this instance marks the lookup as not yet done; after the lookup the field
        // holds the Method or null.
        this._preHandler = this;
    }

    // On API 26-27, passes the exception to the platform's pre-handler, looked up reflectively once.
    public final void handleUncaughtException(Throwable throwable) throws IllegalAccessException, InvocationTargetException {
        int sdkInt = Build.VERSION.SDK_INT;
        // Example: API 27 enters the branch, while API 25 or 28 skips it and returns at once.
        if (26 <= sdkInt && sdkInt < 28) {
            Method preHandler;
            Object preHandlerOrSelf = this._preHandler;
            if (preHandlerOrSelf != this) {
                preHandler = (Method)preHandlerOrSelf;
            } else {
                try {
                    preHandler = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // A method that is not both public and static counts as absent, because it is
                    // later invoked with a null receiver.
                    if (!Modifier.isPublic(preHandler.getModifiers()) || !Modifier.isStatic(preHandler.getModifiers())) {
                        preHandler = null;
                    }
                } catch (Throwable error) {
                    preHandler = null;
                }
                // null is cached too, so a failed lookup is never retried.
                this._preHandler = preHandler;
            }
            Object handler = preHandler != null ? preHandler.invoke(null) : null;
            Thread.UncaughtExceptionHandler resolved = null;
            // Any result that is not an UncaughtExceptionHandler, including null, is ignored.
            if (handler instanceof Thread.UncaughtExceptionHandler) {
                resolved = (Thread.UncaughtExceptionHandler)handler;
            }
            if (resolved != null) {
                Thread current = Thread.currentThread();
                // The exception is reported against the thread that called handleException.
                resolved.uncaughtException(current, throwable);
            }
        }
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        try {
            handleUncaughtException(exception);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // A pre-handler that cannot be called leaves the exception to the default handling.
        }
    }
}
