/*
 * Holds a fixed array of two integer resource ids.
 */
package app.core;

public abstract class ResourceIds {
    public static final int[] ids = {2130969147, 2130969770};
}
