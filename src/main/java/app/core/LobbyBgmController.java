/*
 * Decides, on the main thread, whether a looping background track from the asset bg.mp3 plays at
 * volume 0.6, is muted, or is torn down. The decision reads static flags: playbackAllowed, the
 * foreground gate, a counter of playing videos and two flags for other active audio.
 * updatePlayback turns those flags into an action. prepare creates the single static player and
 * starts asynchronous preparation. release detaches the player and hands its resources to a
 * single-thread background executor. The static app must be set before any of this, because
 * updatePlayback returns at once while app is null.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mivivia.android.WpsApplication;
import com.mivivia.android.data.device.MainProcessForegroundGate;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

public final class LobbyBgmController {
    public static final Handler handler;
    public static WpsApplication app;
    public static boolean playbackAllowed;
    public static LobbyBgmPlayer player;
    public static boolean ducked;

    public static final StateSupplier readyTask;

    public static final CallbackDispatcher volumeTask;

    /** Set once AppInstaller has wired the controller to the foreground gate and game events. */
    public static boolean installed;

    /** Foreground changes re-run the playback decision. */
    public static final IntFactory foregroundListener = new IntFactory(23);

    /**
     * Clears the static field before any other step, so a later prepare builds a fresh player even
     * when this one was already released or never got a MediaPlayer.
     */
    public static void release() {
        LobbyBgmPlayer playerToRelease = player;
        if (playerToRelease != null) {
            DatabaseHolder releaseResult = null;
            player = null;
            // Resources are detached only once: an instance already marked released, or one
            // without a MediaPlayer, is dropped with nothing queued.
            if (!((AtomicBoolean) playerToRelease.released).get() && (((MediaPlayer) playerToRelease.player) != null)) {
                MediaPlayer media = (MediaPlayer) playerToRelease.player;
                AssetFileDescriptor descriptor = (AssetFileDescriptor) playerToRelease.descriptor;
                playerToRelease.player = null;
                playerToRelease.descriptor = null;
                ((AtomicBoolean) playerToRelease.playRequested).set(false);
                ((AtomicBoolean) playerToRelease.released).set(true);
                playerToRelease.ducked = false;
                // The MediaPlayer and descriptor are captured before their fields are nulled. The
                // pair is then run on SINGLE_THREAD_EXECUTOR instead of the calling thread.
                releaseResult = new DatabaseHolder(media, descriptor);
            }
            if (releaseResult != null) {
                BackgroundExecutors.SINGLE_THREAD_EXECUTOR.execute(new TaskRunner(25, releaseResult));
            }
        }
    }

    /**
     * Matches when either the simple name or the fully qualified class name ends with
     * SplashActivity.
     */
    public static final boolean isSplashActivity(Activity activity) {
        String simpleName = activity.getClass().getSimpleName();
        String text = activity.getClass().getName();
        return StringUtils3.endsWith(simpleName, "SplashActivity", false) || StringUtils3.endsWith(text, "SplashActivity", false);
    }


    /**
     * Does nothing while a player exists, so it builds at most one player at a time. If
     * preparation fails, the reset instance stays in the static field and later calls do not retry
     * until release clears it.
     */
    public static void prepare(Application app) {
        if (player == null) {
            LobbyBgmPlayer newPlayer = new LobbyBgmPlayer(app);
            player = newPlayer;
            StateSupplier readyTask = new StateSupplier(24);
            if (!((AtomicBoolean) newPlayer.released).get()) {
                MediaPlayer existing = (MediaPlayer) newPlayer.player;
                if (existing != null) {
                    if (((AtomicBoolean) newPlayer.playRequested).get()) {
                        // For a player that already has a MediaPlayer, only the ready task is run,
                        // and only when play was already requested.
                        readyTask.execute2();
                    }
                    return;
                }
                Object result2;
                try {
                    AssetManager assets = ((Context) newPlayer.context).getAssets();
                    AssetFileDescriptor afd = assets.openFd("bg.mp3");
                    // getClass() throws NullPointerException on a null descriptor, which sends
                    // that case into the catch below.
                    afd.getClass();
                    newPlayer.descriptor = afd;
                    MediaPlayer mp = new MediaPlayer();
                    // An asset's descriptor points into the packaged file, so the start offset and
                    // length are needed to select just this entry.
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    mp.setLooping(true);
                    mp.setVolume(0.6F, 0.6F);
                    mp.setOnPreparedListener(new VolumeOnPrepared(mp, newPlayer, readyTask));
                    mp.setOnErrorListener(new PlayerErrorListener(0, newPlayer));
                    newPlayer.player = mp;
                    // prepareAsync returns at once; the prepared listener receives the player, its
                    // holder and readyTask to continue once media is ready.
                    mp.prepareAsync();
                    result2 = Unit.INSTANCE;
                } catch (Throwable primary) {
                    result2 = new Failure2(primary);
                }
                Throwable throwable = ResultValue.exceptionOf(result2);
                if (throwable != null) {
                    Log.w("LobbyBgmPlayer", "prepare failed", throwable);
                    // Any failure while opening or configuring is logged and the holder is reset
                    // instead of being thrown to the caller.
                    newPlayer.reset();
                }
            }
        }
    }

    /**
     * Posts a new DelayedTask2 to the main-looper handler and returns without waiting.
     */
    public static void scheduleUpdate() {
        DelayedTask2 task = new DelayedTask2(5);
        handler.post(task);
    }

    public static void updatePlayback() {
        MediaPlayer mp;
        LobbyBgmPlayer playerHolder;
        // MediaPlayer changes here are made only on the main looper; calls from other threads are
        // reposted and return.
        if (!ObjectUtils.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            scheduleUpdate();
            return;
        }
        Application app = LobbyBgmController.app;
        if (app == null) return;

        boolean otherBgmActive = AudioActivity.musicActive.get() || AudioActivity.soundActive.get();
        boolean appInForeground = MainProcessForegroundGate.isForeground.get();
        boolean videoPlaying = ThreadSafeCounters.counter.get() > 0;
        // Playback needs all four conditions. For example, allowed, foreground, video counter 0
        // and no other audio gives START.
        boolean shouldPlayLobbyBgm = playbackAllowed && appInForeground && !videoPlaying && !otherBgmActive;

        boolean playerInitialized = player != null;
        PlaybackAction action;
        if (shouldPlayLobbyBgm) {
            action = PlaybackAction.START;
        } else if (!playerInitialized) {
            action = PlaybackAction.NO_OP;
        } else if (otherBgmActive) {
            action = PlaybackAction.ABANDON;
        } else if (appInForeground && videoPlaying) {
            action = PlaybackAction.DUCK;
        } else {
            action = PlaybackAction.ABANDON;
        }

        Object result = Unit.INSTANCE;
        // Branches by ordinal: 0 prepares, restores volume and may start; 1 mutes; 2 releases and
        // returns; 3 does nothing. Any other ordinal throws.
        switch (action.ordinal()) {
            case 0:
                prepare(app);
                playerHolder = player;
                if (playerHolder != null) {
                    AtomicBoolean flagHolder1 = (AtomicBoolean) playerHolder.playRequested;
                    AtomicBoolean flagHolder2 = (AtomicBoolean) playerHolder.released;
                    mp = (MediaPlayer) playerHolder.player;
                    // Restores the 0.6 volume in case an earlier duck set it to 0. A failure is
                    // only logged.
                    if ((mp != null) && !flagHolder2.get()) {
                        Object unduckResult;
                        try {
                            mp.setVolume(0.6F, 0.6F);
                            playerHolder.ducked = false;
                            unduckResult = result;
                        } catch (Throwable primary) {
                            unduckResult = new Failure2(primary);
                        }
                        Throwable throwable = ResultValue.exceptionOf(unduckResult);
                        if (throwable != null) {
                            Log.w("LobbyBgmPlayer", "unduck failed", throwable);
                        }
                    }

                    // Starts only if play was requested and the player is not released. isPlaying
                    // avoids calling start on a track already running.
                    if (flagHolder1.get()) {
                        mp = (MediaPlayer) playerHolder.player;
                        if (mp != null && flagHolder1.get() && !flagHolder2.get()) {
                            try {
                                if (!mp.isPlaying()) {
                                    mp.start();
                                }
                            } catch (Throwable ex) {
                                result = new Failure2(ex);
                            }

                            Throwable throwable = ResultValue.exceptionOf(result);
                            if (throwable != null) {
                                Log.w("LobbyBgmPlayer", "start failed", throwable);
                            }
                        }
                    }
                }
                break;
            case 1:
                playerHolder = player;
                if (playerHolder != null) {
                    mp = (MediaPlayer) playerHolder.player;
                    // Ducking sets the volume to 0 and keeps the player alive, so a later START
                    // only needs to restore the volume.
                    if (!((mp == null || ((AtomicBoolean) playerHolder.released).get()))) {
                        try {
                            mp.setVolume(0.0F, 0.0F);
                            playerHolder.ducked = true;
                        } catch (Throwable invokeResult) {
                            result = new Failure2(invokeResult);
                        }

                        Throwable throwable = ResultValue.exceptionOf(result);
                        if (throwable != null) {
                            Log.w("LobbyBgmPlayer", "duck failed", throwable);
                        }
                    }
                }
                break;
            case 2:
                // Abandoning frees the player entirely, so the next START goes through prepare
                // again.
                release();
                return;
            case 3:
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    static {
        // The handler is bound to the main looper, which scheduleUpdate relies on to bring
        // updatePlayback back onto the main thread.
        handler = new Handler(Looper.getMainLooper());
        readyTask = new StateSupplier(23);
        volumeTask = new CallbackDispatcher(23);
    }
}
