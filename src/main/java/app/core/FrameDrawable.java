/*
 * Keeps being started (start and stop) apart from being visible (setVisible), and runs only while
 * both hold. Running means being subscribed to the shared loader. The first subscriber starts the
 * loader, and the last one to leave stops it. draw shows whatever frame the loader holds at that
 * moment.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * An animated GIF drawable: draws the current frame of its state's GifFrameLoader, and while it
 * is started and visible it is one of the loader's callbacks, so each new frame redraws it. The
 * loader counts completed loops and stops it after maxLoops (-1 loops forever).
 */
public final class FrameDrawable extends Drawable implements Animatable {
    public final DrawableState state;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * True only while subscribed to the loader; isStarted alone does not mean running.
     */
    public boolean isRunning;
    public boolean isStarted;
    public boolean isVisible = true;
    public int completedLoops;
    public int maxLoops = -1;

    public FrameDrawable(DrawableState state) {
        this.state = state;
    }

    @Override
    public void start() {
        isStarted = true;
        // A restart counts loops from zero again.
        completedLoops = 0;
        if (isVisible) {
            startRunning();
        }
    }

    @Override
    public void stop() {
        isStarted = false;
        stopRunning();
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    private void startRunning() {
        // Keeps a second call from invalidating or subscribing again.
        if (isRunning) {
            return;
        }
        isRunning = true;
        GifFrameLoader loader = state.loader;
        // callbacks is a list, so the check keeps this drawable from being added twice.
        if (!loader.callbacks.contains(this)) {
            loader.callbacks.add(this);
        }
        // The first drawable to subscribe starts the frame loads.
        if (!loader.isRunning) {
            loader.isRunning = true;
            // A restart clears isCleared before the first frame is requested.
            loader.isCleared = false;
            loader.loadNextFrame();
        }
        invalidateSelf();
    }

    private void stopRunning() {
        isRunning = false;
        GifFrameLoader loader = state.loader;
        // Removing a drawable that was not subscribed changes nothing.
        loader.callbacks.remove(this);
        // With no drawable left to show them, frame loads stop.
        if (loader.callbacks.isEmpty()) {
            loader.isRunning = false;
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        isVisible = visible;
        // Hiding leaves isStarted set, so becoming visible again resumes; showing a drawable that
        // was never started does not run it.
        if (!visible) {
            stopRunning();
        } else if (isStarted) {
            startRunning();
        }
        return super.setVisible(visible, restart);
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap frame = state.loader.getCurrentFrame();
        // Drawing a recycled bitmap would throw, so such a frame is skipped and nothing is drawn.
        if (frame != null && !frame.isRecycled()) {
            // A null source rectangle scales the whole frame into the bounds.
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return state.loader.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return state.loader.height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }
}
