package app.core;

/**
 * A reference to a named function or property: the bound receiver, the declaring class, the name
 * and JVM signature. The reflected form is filled in on first use.
 */
public abstract class CallableReferenceBase {
    public final Object receiver;
    public final Class ownerClass;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;
    public ReflectedCallable reflected;

    public CallableReferenceBase(Object receiver, Class ownerClass, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.ownerClass = ownerClass;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    /** The declaring class, as a class reference. */
    public ReflectionClassRef getOwner() {
        return ownerClass == null ? null : new ReflectionClassRef(ownerClass);
    }
}
