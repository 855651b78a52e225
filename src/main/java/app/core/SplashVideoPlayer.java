/*
 * Owns a MediaPlayer drawing onto a TextureView's surface. Every ending (completion, error,
 * missing asset, lost surface or timeout) is funnelled into openGate, which runs onDone at most
 * once. Playback starts only after both the surface and the preparation are ready, and only if
 * nothing paused or ended it in the meantime. A backup check posted just after the expected end
 * covers a missed completion callback, and releasePlayer sets released so later callbacks return
 * early.
 */
package app.core;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.mivivia.android.splash.SplashActivity;

import java.io.IOException;

/**
 * Plays the splash video (asset splash.mp4) on the splash TextureView. When it completes, fails,
 * is missing or runs past TIMEOUT_MS, the gate opens once (onDone), so the splash never waits on
 * the video for ever. The activity pauses and resumes the player.
 */
public final class SplashVideoPlayer implements TextureView.SurfaceTextureListener {
    public static final String VIDEO_ASSET = "splash.mp4";
    public static final long TIMEOUT_MS = 10000L;

    public final SplashActivity activity;
    public final TextureView textureView;
    public final Task onDone;
    /**
     * Uses the main looper, so the timeout and completion checks run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PlaybackRunnable completionRunnable = new PlaybackRunnable(this, 0);
    public final PlaybackRunnable timeoutRunnable = new PlaybackRunnable(this, 1);
    public MediaPlayer player;
    public Surface surface;
    public boolean prepared;
    public boolean started;
    public boolean completed;
    public boolean failed;
    public boolean released;
    /** Set by the activity when it tore the player down. */
    public boolean finished;
    /** Set while the activity is paused, so a late prepare does not start playback. */
    public boolean stoppedEarly;
    public boolean gateOpened;

    public SplashVideoPlayer(SplashActivity activity, TextureView textureView, Task onDone) {
        this.activity = activity;
        this.textureView = textureView;
        this.onDone = onDone;
        // The timer is posted at construction, so the limit counts from creation even if no
        // surface ever arrives.
        handler.postDelayed(timeoutRunnable, TIMEOUT_MS);
    }

    public static void logVideo(String message) {
        Log.i("SplashVideo", message);
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A second surface, or one that arrives after teardown, does not build another player.
        if (finished || released || player != null) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        // The descriptor is closed once setDataSource returns. A missing asset or unreadable file
        // ends up in the catch and opens the gate at once.
        try (AssetFileDescriptor fd = activity.getAssets().openFd(VIDEO_ASSET)) {
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        } catch (IOException | RuntimeException e) {
            logVideo("no video: " + e);
            mediaPlayer.release();
            failed = true;
            openGate();
            return;
        }
        player = mediaPlayer;
        surface = new Surface(texture);
        mediaPlayer.setSurface(surface);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            // prepared is set even when start is held back, which records that the player is
            // ready.
            if (!stoppedEarly && !released && !completed && !failed) {
                start(mp);
            }
        });
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        mediaPlayer.setOnErrorListener(new PlayerErrorListener(1, this));
        mediaPlayer.prepareAsync();
    }

    public final void start(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        // The trace mark fires once, although start may run more than once.
        if (!started) {
            started = true;
            StartupTrace.mark("splash_video_started");
        }
        scheduleCompletionCheck(mediaPlayer);
    }

    /** Checks again shortly after the expected end, in case the completion callback is lost. */
    public final void scheduleCompletionCheck(MediaPlayer mediaPlayer) {
        // Removing the pending check first keeps only one queued at a time.
        handler.removeCallbacks(completionRunnable);
        int duration = mediaPlayer.getDuration();
        if (duration > 0) {
            // A duration of 5000 ms at position 1200 gives 3800, so the check runs 4300 ms later.
            // A zero or unknown duration posts no check, leaving completion to the callback or the
            // timeout.
            long remaining = Math.max(0, duration - mediaPlayer.getCurrentPosition());
            handler.postDelayed(completionRunnable, remaining + 500L);
        }
    }

    public final void checkCompletion() {
        MediaPlayer mediaPlayer = player;
        if (mediaPlayer == null || released) {
            return;
        }
        // Still playing means the estimate was early, so the check moves to the new expected end.
        if (mediaPlayer.isPlaying()) {
            scheduleCompletionCheck(mediaPlayer);
        } else if (!stoppedEarly) {
            onCompleted();
        }
    }

    public final void onCompleted() {
        // The completion callback and the backup check can both arrive, and only the first one
        // counts.
        if (completed) {
            return;
        }
        completed = true;
        handler.removeCallbacks(completionRunnable);
        StartupTrace.mark("splash_video_completed");
        openGate();
    }

    /** Lets the launch go on; runs onDone once. */
    public final void openGate() {
        // The timeout is cancelled on every call, so no stale timeout stays queued once any ending
        // has arrived.
        handler.removeCallbacks(timeoutRunnable);
        if (gateOpened) {
            return;
        }
        gateOpened = true;
        onDone.invoke();
    }

    public final void releasePlayer() {
        released = true;
        MediaPlayer mediaPlayer = player;
        // The field is cleared before release so that later callbacks and checks see no player.
        player = null;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (RuntimeException e) {
                // A failed release is only logged, so the surface below is still released.
                logVideo("release failed: " + e);
            }
        }
        Surface current = surface;
        surface = null;
        if (current != null) {
            current.release();
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Without a surface the video cannot go on; the launch must not wait for it.
        releasePlayer();
        openGate();
        // Returning true tells the TextureView it may release the SurfaceTexture itself, since the
        // player no longer draws to it.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
