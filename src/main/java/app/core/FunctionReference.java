/*
 * An immutable description of a function reference, for subclasses to complete. Only arity has a
 * getter, and toString ignores owner, signature and flags.
 */
package app.core;

/**
 * A reference to a named function (as Kotlin's Owner::name makes): its arity, the class that
 * declares it, its name and JVM signature, and flags.
 */
public abstract class FunctionReference {
    public final int arity;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;

    public FunctionReference(int arity, Class owner, String name, String signature, int flags) {
        this.arity = arity;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }

    public int getArity() {
        return arity;
    }

    @Override
    public String toString() {
        // Prints only the name, so references with the same name but different owners look alike.
        return "function " + name + " (Kotlin reflection is not available)";
    }
}
