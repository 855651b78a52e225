/*
 * raise throws a checked IOException from a method with no throws clause, using an unchecked
 * generic cast.
 */
package app.core;

import java.io.IOException;

/** File errors raised as IOException from code that does not declare it (Kotlin style). */
public final class IoErrors {
    private IoErrors() {
    }

    /** Throws IOException(prefix + name). */
    public static void raise(String name, String prefix) {
        // Inferring T as RuntimeException lets the compiler accept the call. The cast is erased,
        // so at run time the IOException itself is thrown.
        IoErrors.<RuntimeException>sneakyThrow(new IOException(prefix + name));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
