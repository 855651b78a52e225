package app.core;

/**
 * Adds nothing to FragmentManager and inherits all of its behaviour.
 */
public final class PlaceholderFrameHost extends androidx.fragment.app.FragmentManager {
}
