package app.core;

/**
 * Adds nothing to BaseFrameHost and inherits all of its behaviour.
 */
public final class PlaceholderFrameHost extends BaseFrameHost {
}
