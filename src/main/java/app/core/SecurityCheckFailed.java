package app.core;

/** Start button action: the seal check failed. Stateless: every instance is equal to every other. */
public final class SecurityCheckFailed {
    public static final SecurityCheckFailed INSTANCE = new SecurityCheckFailed();

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof SecurityCheckFailed;
    }

    @Override
    public final int hashCode() {
        return SecurityCheckFailed.class.getName().hashCode();
    }

    @Override
    public final String toString() {
        return "SecurityCheckFailed";
    }
}
