/*
 * Implemented by callers that decide acceptance from five integer values.
 */
package app.core;

/** Yes/no test over five int dimensions. */
public interface DimensionCheck {
    boolean accepts(int i10, int i11, int i12, int i13, int i14);
}
