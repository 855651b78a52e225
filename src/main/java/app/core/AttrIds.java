/*
 * Holds two public static int arrays of fixed ids that any caller can read.
 */
package app.core;

public abstract class AttrIds {
    public static final int[] attrIds = {2130969147, 2130969770};
    public static final int[] extraAttrIds = {2130969152};
}
