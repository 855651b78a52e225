/*
 * A singleton success outcome of an authentication result type.
 */
package app.core;

public final class AuthSuccess extends AuthResult {

    public static final AuthSuccess INSTANCE = new AuthSuccess();

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Any AuthSuccess counts as equal, so a second instance still matches INSTANCE.
        return (other instanceof AuthSuccess) && true;
    }

    @Override
    public int hashCode() {
        // Fixed constant, so all equal instances hash the same.
        return 1945323592;
    }

    @Override
    public String toString() {
        return "BesTvAuthSuccess";
    }
}
