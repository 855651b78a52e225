/*
 * UI runnable that either restores a grid's horizontal selection around a child or applies a
 * loaded hero image to a topic activity. The constructor fixes the mode, which decides how the
 * shared target, arg, first and second fields are read. The image mode discards results of an
 * outdated load by comparing its generation with the activity's current one.
 */
package app.core;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;
import com.mivivia.android.feature.lobby.TopicDetailActivity;

public final class ViewUpdateTask implements Runnable {
    // 0 and 1: scroll the grid to a child; 2: show the loaded hero image on the activity
    public final int mode;
    public final KeyEvent.Callback target;
    public final Object arg;
    public final int first;
    public final int second;

    /**
     * Grid form; the caller's mode picks the branch in run, and modes 0 and 1 restore the
     * selection the same way.
     */
    public ViewUpdateTask(TvVerticalGridView gridView, View child, int first, int second, int mode) {
        this.mode = mode;
        this.target = gridView;
        this.arg = child;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                TvVerticalGridView gridView = (TvVerticalGridView) this.target;
                View child = (View) this.arg;
                int flag = TvVerticalGridView.DEFAULT_STATE;
                // The second value is passed one lower; e.g. first 2 and second 5 pass 2 and 4.
                gridView.restoreHorizontalSelection(child, this.first, this.second - 1);
                return;
            }
            case 1: {
                TvVerticalGridView gridView = (TvVerticalGridView) this.target;
                View child = (View) this.arg;
                int flag = TvVerticalGridView.DEFAULT_STATE;
                gridView.restoreHorizontalSelection(child, this.first, this.second - 1);
                return;
            }
            default: {
                TopicDetailActivity topicDetailActivity = (TopicDetailActivity) this.target;
                Bitmap bitmap = (Bitmap) this.arg;
                int noPosition = TopicDetailActivity.NO_POSITION;
                // Applies the image only while the activity is open and this task's generation
                // matches loadGeneration; e.g. a task from generation 3 arriving after the counter
                // reached 4 is dropped.
                if (!topicDetailActivity.isFinishing() && this.first == topicDetailActivity.loadGeneration.get()) {
                    ApiGateway apiGateway = topicDetailActivity.binding;
                    // A null bitmap shows the fallback resource held in second instead.
                    if (bitmap != null) {
                        // binding must be set here; throwUninitialized raises an error naming it
                        // when absent.
                        if (apiGateway == null) {
                            ObjectUtils.throwUninitialized("binding");
                            throw null;
                        }
                        ((ImageView) apiGateway.cache).setImageBitmap(bitmap);
                    } else {
                        if (apiGateway == null) {
                            ObjectUtils.throwUninitialized("binding");
                            throw null;
                        }
                        ((ImageView) apiGateway.cache).setImageResource(this.second);
                    }
                } else if (bitmap != null) {
                    bitmap.recycle();
                }
                return;
            }
        }
    }

    /**
     * Image form: always mode 2, with the generation in first and the fallback resource in second.
     */
    public ViewUpdateTask(TopicDetailActivity topicDetailActivity, int generation, Bitmap bitmap, int fallbackRes) {
        this.mode = 2;
        this.target = topicDetailActivity;
        this.first = generation;
        this.arg = bitmap;
        this.second = fallbackRes;
    }
}
