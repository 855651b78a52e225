/*
 * Allocator that creates instances through a reflected static method, after refusing any class
 * that DatabaseHolder reports as non-instantiable.
 */
package app.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveAllocator extends Allocator {
    public final Method create;

    public ReflectiveAllocator(Method method) {
        this.create = method;
    }

    @Override // app.core.Allocator
    public final Object allocate(Class cls) throws IllegalAccessException, InvocationTargetException {
        String nonInstantiableReason = DatabaseHolder.nonInstantiableReason(cls);
        if (nonInstantiableReason != null) {
            // A refused type raises an AssertionError, not a checked exception.
            throw new AssertionError("UnsafeAllocator is used for non-instantiable type: ".concat(nonInstantiableReason));
        }
        // The method is invoked with a null receiver, with the class and Object.class as
        // arguments, and its result is returned uncast.
        return this.create.invoke(null, cls, Object.class);
    }
}
