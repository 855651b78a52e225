/*
 * accept is the only abstract method, so this is a functional interface that a lambda can
 * implement. The player callbacks follow media3 listener names and parameter types, except
 * onTracksChanged, which takes TrackSelectionState.
 */
package app.core;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;

/**
 * Takes an int (accept), and hears the player's state changes. The player callbacks do nothing
 * unless overridden, so a listener overrides only what it needs.
 */
public interface IntSink {
    void accept(int value);

    default void onLoadingChanged(boolean isLoading) {
    }

    default void onPlayerStateChanged(int playbackState, boolean playWhenReady) {
    }

    default void onPlaybackStateChanged(int playbackState) {
    }

    default void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
    }

    default void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    default void onIsPlayingChanged(boolean isPlaying) {
    }

    default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    default void onPlayerErrorChanged(PlaybackException error) {
    }

    default void onPlayerError(PlaybackException error) {
    }

    default void onTracksChanged(TrackSelectionState tracks) {
    }
}
