/*
 * Wraps a reflective Method with its call type and makes it accessible at construction, so later
 * invocations skip access checks. equals and hashCode ignore the declaring class and the parameter
 * types, so two same-named methods with the same call type collapse to one entry in a hash set or
 * map.
 */
package app.core;

import java.lang.reflect.Method;

/**
 * An annotated lifecycle observer method and how it is called: callType 0 with no arguments, 1
 * with the provider, 2 with the provider and the event. Two references are equal when they share
 * the call type and the method name.
 */
public final class ObserverMethod {
    public final int callType;
    public final Method method;

    public ObserverMethod(int callType, Method method) {
        this.callType = callType;
        this.method = method;
        method.setAccessible(true);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ObserverMethod)) {
            return false;
        }
        ObserverMethod that = (ObserverMethod) o;
        return this.callType == that.callType && this.method.getName().equals(that.method.getName());
    }

    @Override
    public int hashCode() {
        return this.callType * 31 + this.method.getName().hashCode();
    }
}
