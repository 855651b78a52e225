/*
 * Static atomic holder for one current object, starting as null.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SingletonHolder {
    public static final AtomicReference current =
            new AtomicReference(null);
}
