/*
 * SignatureCheckResult value with a shared INSTANCE; every instance equals any other, all share
 * one fixed hash and print as the class name.
 */
package app.core;

public final class SignatureInvalid extends SignatureCheckResult {
    public static final SignatureInvalid INSTANCE = new SignatureInvalid();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof SignatureInvalid;
    }

    @Override
    public final int hashCode() {
        return 82131902;
    }

    @Override
    public final String toString() {
        return "SignatureInvalid";
    }
}
