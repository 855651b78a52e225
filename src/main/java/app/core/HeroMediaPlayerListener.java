package app.core;

import android.widget.ImageView;

import com.mivivia.android.feature.gamedetail.view.GameDetailHeroMediaView;

import java.util.List;

/**
 * Player listener for the game detail hero media view. Only play-state changes and the first
 * rendered frame have any effect. Every other callback does nothing.
 */
public final class HeroMediaPlayerListener implements IntSink {
    public final GameDetailHeroMediaView view;

    public HeroMediaPlayerListener(GameDetailHeroMediaView view) {
        this.view = view;
    }

    @Override
    public final void onPlayerError(PlayerError error) {}

    @Override
    public final void onMediaItemTransition(MediaEntry item, int reason) {}

    @Override
    public final void onMediaMetadataChanged(MediaDetails metadata) {}

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        // The view's player can be null, so the update is skipped rather than given a null player.
        androidx.media3.exoplayer.a player = this.view.player;
        if (player != null) {
            this.view.updateActiveState(player);
        }
    }

    @Override
    public final void onPlaybackStateChanged(int state) {}

    @Override
    public final void onCues(SubtitleCues cues) {}

    @Override
    public final void onVideoSizeChanged(VideoDimensions size) {}

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {}

    @Override
    public final void onTracksChanged(TrackInfo tracks) {}

    @Override
    public final void onAvailableCommandsChanged(PlayerCommands commands) {}

    @Override
    public final void onPlayerErrorChanged(PlayerError error) {}

    @Override
    public final void onDeviceInfoChanged(DeviceDetails info) {}

    @Override
    public final void onRepeatModeChanged(int mode) {}

    @Override
    public final void onPositionDiscontinuity(int reason, PlaybackPosition oldPosition, PlaybackPosition newPosition) {}

    @Override
    public final void onShuffleModeEnabledChanged(boolean enabled) {}

    // Hides the poster once the video shows its first frame
    @Override
    public final void onRenderedFirstFrame() {
        // 8 is View.GONE, so the poster also gives up its layout space. When the view has no
        // video, the poster is left as it is.
        if (this.view.hasVideo) {
            ((ImageView) this.view.binding.posterImage).setVisibility(8);
        }
    }

    @Override
    public final void onIsLoadingChanged(boolean loading) {}

    @Override
    public final void onPlaybackParametersChanged(PlaybackSettings parameters) {}

    @Override
    public final void onCues(List cues) {}

    @Override
    public final void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {}

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {}

    @Override
    public final void onVolumeChanged(float volume) {}

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionOptions parameters) {}

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {}

    @Override
    public final void onSkipSilenceEnabledChanged(boolean enabled) {}

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {}

    @Override
    public final void onEvents(PlayerEvents events) {}
}
