/*
 * Holds process-wide startup state: an atomic initialized flag and a volatile, shared
 * StateSupplier reference.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Bootstrap {
   public static final AtomicBoolean initialized = new AtomicBoolean(false);
   public static volatile StateSupplier instance;
}
