/*
 * Starts a single background inflation of the topic detail header layout and leaves the inflated
 * view in pendingView. Only the call that flips launched enqueues an InflateRequest on the
 * InflaterThread taken from a DataHolder. inflateStarted is true from the enqueue until the
 * callback stores the view.
 */
package app.core;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Consumer;

import com.mivivia.android.R;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class TopicHeaderPrewarmer {
    public static final AtomicBoolean inflateStarted;
    public static final AtomicBoolean launched;
    public static final AtomicReference pendingView;

    static {
        pendingView = new AtomicReference<>(null);
        inflateStarted = new AtomicBoolean(false);
        launched = new AtomicBoolean(false);
    }

    public static void prewarmHeader(Context context, ViewGroup viewGroup) {
        // compareAndSet lets exactly one caller through even when several arrive at once; launched
        // is not reset in this file.
        if (pendingView.get() != null || !launched.compareAndSet(false, true)) {
            return;
        }
        inflateStarted.set(true);
        DataHolder holder = new DataHolder(context.getApplicationContext(), 5);
        // The inflated header waits in pendingView for the first header holder to take it.
        Consumer<View> callback = view -> {
            pendingView.set(view);
            inflateStarted.set(false);
        };
        InflaterThread inflater = (InflaterThread) holder.third;
        InflateRequest request = (InflateRequest) inflater.messagePool.acquire();
        // A null from the pool means no spare request, so a new one is built.
        if (request == null) {
            request = new InflateRequest();
        }
        request.owner = holder;
        request.layoutId = R.layout.item_topic_detail_header;
        request.parent = viewGroup;
        request.callback = callback;
        try {
            // If put is interrupted, the request is logged and dropped. launched and
            // inflateStarted both stay true, so a later call does not retry.
            inflater.requests.put(request);
        } catch (InterruptedException e) {
            Log.e("TopicHeaderPrewarmer", "Failed to enqueue async inflate request", e);
        }
    }
}
