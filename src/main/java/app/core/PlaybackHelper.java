/*
 * Runs on the main looper, so ticks are handled and seeks happen on the main thread whatever
 * thread calls requestTick. Each tick goes on only if the player loops, is not paused and is
 * playing. It then measures the wall-clock time since baseTime, and after a full segment
 * jumpToRandomSegment seeks and resets baseTime, so the next jump comes one segment later.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sylatro.danceera.RandomVideoPlayer;

/**
 * Main-thread side of the dance video: the player's 200 ms timer asks for a tick, and while the
 * video loops, each segment that has played out is followed by a jump to a random other one.
 * Segments 1 to 4 start at 5, 10, 15 and 20 s; the closing part starts at 25 s.
 */
public final class PlaybackHelper extends Handler {
    /**
     * A segment index times this gives its start in milliseconds: 3 * 5000 = 15000 ms.
     */
    public static final int SEGMENT_MS = 5000;
    private static final int MSG_TICK = 1;

    public final RandomVideoPlayer player;

    public PlaybackHelper(RandomVideoPlayer player) {
        super(Looper.getMainLooper());
        this.player = player;
    }

    /** Safe from any thread; ticks already waiting are not doubled. */
    public void requestTick() {
        if (!hasMessages(MSG_TICK)) {
            sendEmptyMessage(MSG_TICK);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_TICK) {
            return;
        }
        RandomVideoPlayer p = player;
        if (!p.looping || p.paused || !p.isPlaying()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: with baseTime 10000, a tick at 15200 sees 5200 >= 5000 and jumps; a tick at
        // 14900 does nothing.
        if (now - p.baseTime >= SEGMENT_MS) {
            jumpToRandomSegment(p);
        }
    }

    /** Seeks to the start of a random segment other than the last one and restarts its clock. */
    public static void jumpToRandomSegment(RandomVideoPlayer p) {
        p.seekTo(p.getRandomTime() * SEGMENT_MS);
        p.baseTime = System.currentTimeMillis();
    }
}
