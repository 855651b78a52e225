/*
 * Exposes one shared FeatureLogger constant, built with argument 15.
 */
package app.core;

public interface ChannelSignals {
    public static final FeatureLogger DEFAULT_SIGNAL = new FeatureLogger(15);
}
