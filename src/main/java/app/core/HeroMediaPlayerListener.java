/*
 * Player listener tied to one GameDetailHeroMediaView that acts on two player events and leaves
 * every other callback empty. When the playing state changes, it passes the view's current
 * ExoPlayer back to the view so the view can update its active state. When the first video frame
 * renders, it hides the poster image so the video shows. It keeps no state of its own and reads
 * the view's player, hasVideo flag and poster binding at the moment each event arrives.
 */
package app.core;

import android.widget.ImageView;

import com.mivivia.android.feature.gamedetail.view.GameDetailHeroMediaView;

import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.List;

public final class HeroMediaPlayerListener implements Player.Listener {
    public final GameDetailHeroMediaView view;

    public HeroMediaPlayerListener(GameDetailHeroMediaView view) {
        this.view = view;
    }

    /**
     * Errors are not handled here, so the poster hidden only on a first frame stays visible if
     * playback fails before one renders.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {}

    @Override
    public final void onMediaItemTransition(androidx.media3.common.MediaItem item, int reason) {}

    @Override
    public final void onMediaMetadataChanged(MediaMetadata metadata) {}

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        // The player is read at event time instead of being cached. When the view currently holds
        // no player, the update is skipped.
        ExoPlayer player = this.view.player;
        if (player != null) {
            this.view.updateActiveState(player);
        }
    }

    @Override
    public final void onPlaybackStateChanged(int state) {}

    @Override
    public final void onCues(CueGroup cues) {}

    @Override
    public final void onVideoSizeChanged(VideoSize size) {}

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {}

    @Override
    public final void onTracksChanged(Tracks tracks) {}

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {}

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {}

    @Override
    public final void onDeviceInfoChanged(DeviceInfo info) {}

    @Override
    public final void onRepeatModeChanged(int mode) {}

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}

    @Override
    public final void onShuffleModeEnabledChanged(boolean enabled) {}

    // Hides the poster once the video shows its first frame
    @Override
    public final void onRenderedFirstFrame() {
        // The poster is hidden only when the view reports a video; 8 is View.GONE, so the poster
        // also stops taking layout space.
        if (this.view.hasVideo) {
            ((ImageView) this.view.binding.poster).setVisibility(8);
        }
    }

    @Override
    public final void onIsLoadingChanged(boolean loading) {}

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {}

    @Override
    public final void onCues(List<Cue> cues) {}

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {}

    @Override
    public final void onVolumeChanged(float volume) {}

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {}

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {}

    @Override
    public final void onSkipSilenceEnabledChanged(boolean enabled) {}

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {}

    /**
     * Left empty; the two handled changes arrive through their own dedicated callbacks.
     */
    @Override
    public final void onEvents(Player events, Player.Events events2) {}
}
