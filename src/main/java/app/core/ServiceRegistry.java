/*
 * At class load, builds a list holding one UncaughtExceptionForwarder by passing an iterator
 * through a Kotlin sequence.
 */
package app.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

import kotlin.sequences.SequencesKt;

public abstract class ServiceRegistry {
    public static final List services;

    static {
        Iterator it;
        try {
            it = Arrays.asList(new UncaughtExceptionForwarder[]{new UncaughtExceptionForwarder()}).iterator();
        } catch (Throwable th) {
            // Any failure while creating the forwarder is rethrown as ServiceConfigurationError,
            // which makes loading this class fail.
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        services = SequencesKt.toList(SequencesKt.asSequence(it));
    }
}
