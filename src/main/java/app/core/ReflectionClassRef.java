/*
 * Wraps a Java Class as a KClass whose equality and hash come solely from the wrapped class, with
 * text noting that reflection is unavailable.
 */
package app.core;

public final class ReflectionClassRef implements KClass {
    public final Class jClass;

    public ReflectionClassRef(Class jClass) {
        this.jClass = jClass;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ReflectionClassRef) && this.jClass.equals(((ReflectionClassRef) obj).jClass);
    }

    @Override
    public final int hashCode() {
        return this.jClass.hashCode();
    }

    @Override
    public final String toString() {
        return this.jClass + " (Kotlin reflection is not available)";
    }
}
