/*
 * A MediaPlayer completion callback tied to the activity. On each completion it reads the
 * activity's current player and drops the event if there is none. It then restarts or ends
 * playback according to the fixed kind.
 */
package app.core;

import android.media.MediaPlayer;
import android.view.View;

import com.sylatro.danceera.MainActivity;
import com.sylatro.danceera.RandomVideoPlayer;

/**
 * End of the dance video. Kind 0 plays it again from the start; kind 1 goes on with a random
 * segment while the video loops, and otherwise stops and hides the video.
 */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MainActivity activity;
    public final int kind;

    public VideoCompletionListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        RandomVideoPlayer player = activity.player;
        // A null player leaves nothing to restart or hide, so the event is ignored.
        if (player == null) {
            return;
        }
        // Kind 0 rewinds and restarts whatever the player's looping flag says.
        if (kind == 0) {
            player.seekTo(0);
            player.start();
            return;
        }
        // For any kind other than 0, the looping flag decides whether to restart and let
        // PlaybackHelper jump to a random segment, or to hide the view and then stop playback.
        if (player.looping) {
            player.start();
            PlaybackHelper.jumpToRandomSegment(player);
        } else {
            player.setVisibility(View.INVISIBLE);
            player.stopPlayback();
        }
    }
}
