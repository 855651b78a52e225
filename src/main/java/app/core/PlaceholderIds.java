/*
 * Holds shared uid objects that, as plain Objects, equal only themselves.
 */
package app.core;

/**
 * Shared uid objects of placeholder timelines; they are compared by identity.
 */
public final class PlaceholderIds {
    /** Uid of the single period of a placeholder timeline. */
    public static final Object PERIOD_UID = new Object();

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private PlaceholderIds() {
    }
}
