/*
 * Full-screen video view that keeps its playback position across pauses and hands out segment
 * numbers 1 to 4 in shuffled rounds. The constructor publishes the view and a PlaybackHelper
 * through static fields. It also starts a daemon Timer that runs a PollTask every 200 ms, on the
 * timer's own thread. Detaching cancels that timer, and reattaching starts a new one. Key and
 * touch input is left for the activity.
 */
package com.sylatro.danceera;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.core.PlaybackHelper;
import app.core.PollTask;

public class RandomVideoPlayer extends VideoView {
	public static PlaybackHelper playbackHelper;
	public static RandomVideoPlayer instance;
    /**
     * Pool of unused segment numbers, stored as strings, which getRandomTime refills and drains.
     */
    public final ArrayList remainingValues = new ArrayList();
	public boolean paused;
	/** Set by the video commands: true keeps jumping between the random segments. */
	public boolean looping;

	public int savedPosition;
	public float elapsedMillis;
	public int lastValue;

	public long baseTime;

	private Timer pollTimer;

	public RandomVideoPlayer(MainActivity activity){
		super(activity);
		this.lastValue = -1;
		this.elapsedMillis = 0;
		this.savedPosition = 0;
		this.paused = false;
		instance = this;
		playbackHelper = new PlaybackHelper(this);
		baseTime = System.currentTimeMillis();
		TimerTask ph = new PollTask(1, this);
		pollTimer = new Timer(true);
		pollTimer.schedule(ph, 200, 200);
	}
// Pause the video keeping its position, or resume it from there
	public final void setPaused(boolean paused) {

		this.paused = paused;

		if (paused) {
			// Capture the time since baseTime and the playback offset before pausing, so resuming
			// can seek back.
			this.elapsedMillis = System.currentTimeMillis() - baseTime;
			this.savedPosition = getCurrentPosition();
			pause();
			return;
		}

		baseTime = (long) (System.currentTimeMillis() + elapsedMillis);
		start();
		// Seeking after start resumes from the saved offset; start also resets baseTime to the
		// current time.
		seekTo(savedPosition);
	}

	/** Active plays on from the kept position; inactive pauses there. */
	public final void setActive(boolean active) {
		setPaused(!active);
	}

	public int getRandomTime() {
		ArrayList rmValues = remainingValues;

		if (rmValues.size() == 0) {
			// Refill with 1 to 4 minus the value just returned, so a new round never opens with a
			// repeat. After 3 the pool becomes [1, 2, 4]; on the first call lastValue is -1, so
			// all four go in.
			for (int i = 1; i < 5; i++) {
				if (i != this.lastValue) {
					rmValues.add(String.valueOf(i));
				}
			}
		}

		int index = (int) (Math.random() * rmValues.size());
		int value = Integer.valueOf((String) rmValues.get(index));
		rmValues.remove(index);
		this.lastValue = value;
		return value;
	}

    @Override
    public final void start() {
        super.start();
        baseTime = System.currentTimeMillis();
    }

    @Override
    public final void stopPlayback() {
        super.stopPlayback();
        this.paused = false;
    }
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the event unconsumed, so it propagates to the activity.
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Null only after onDetachedFromWindow, so the constructor's timer is not doubled on the
        // first attach.
        if (pollTimer == null) {
            pollTimer = new Timer(true);
            pollTimer.schedule(new PollTask(1, this), 200, 200);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A default of 0 makes the view take the parent's EXACTLY or AT_MOST size, or 0 when
        // UNSPECIFIED, ignoring the video's aspect ratio.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

}
