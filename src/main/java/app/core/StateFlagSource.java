/*
 * Implementors answer both checks themselves; nothing here ties isTrue to isFalse.
 */
package app.core;

/** A state that answers two yes/no questions about itself and hands out the object that holds it. */
public interface StateFlagSource {
    boolean isFalse();

    boolean isTrue();

    Object self();
}
