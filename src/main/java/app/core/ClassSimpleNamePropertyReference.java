/*
 * A property reference bound to a receiver object: invoking it returns the simple name of the
 * receiver's runtime class. The superclass is given ProfileUtils as owner, plus the name and JVM
 * signature. Equality compares owner, name, signature and receiver. hashCode uses only the first
 * three, so references that are equal still hash alike. getReflected caches this object as its own
 * reflected form, and toString then falls back to a fixed text that names the property.
 */
package app.core;

public final class ClassSimpleNamePropertyReference extends CallableReferenceBase implements Task, ReflectedCallable {
    public final boolean reflectionDisabled;

    public ClassSimpleNamePropertyReference(Object owner) {
        super(owner, ProfileUtils.class, "classSimpleName",
                "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;", true);
        reflectionDisabled = false;
    }

    @Override
    public final Object invoke() {
        // The receiver supplied at construction is asked for its class on each call, so the result
        // follows that object's runtime type, e.g. ArrayList for a java.util.ArrayList.
        return this.receiver.getClass().getSimpleName();
    }

    public final ReflectedCallable getReflected() {
        if (this.reflectionDisabled) return this;
        ReflectedCallable reflected = this.reflected;
        if (reflected == null) {
            // Without full reflection the reference stands for itself.
            this.reflected = this;
            return this;
        }
        return reflected;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (other instanceof ClassSimpleNamePropertyReference) {
            CallableReferenceBase that = (CallableReferenceBase) other;
            return this.getOwner().equals(that.getOwner())
                    && this.name.equals(that.name)
                    && this.signature.equals(that.signature)
                    && ObjectUtils.areEqual(this.receiver, that.receiver);
        }
        if (other instanceof ClassSimpleNamePropertyReference) {
            return other.equals(this.getReflected());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The receiver is left out of the hash, so references that differ only in receiver land in
        // the same bucket.
        int result = this.getOwner().hashCode() * 31;
        result = (result + this.name.hashCode()) * 31;
        return this.signature.hashCode() + result;
    }

    @Override
    public final String toString() {
        // A cached reflected form other than this object supplies the text; otherwise the fixed
        // fallback below is used.
        ReflectedCallable reflected = this.getReflected();
        if (reflected != this) return reflected.toString();
        return "property " + this.name + " (Kotlin reflection is not available)";
    }
}
