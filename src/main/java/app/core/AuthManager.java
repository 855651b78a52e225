/*
 * Eagerly created singleton; the private constructor makes INSTANCE the only instance.
 */
package app.core;

/**
 * Single holder through which the app reports its session to the operator's AuthSdk.
 */
public final class AuthManager {
    public static final AuthManager INSTANCE = new AuthManager();

    private AuthManager() {
    }
}
