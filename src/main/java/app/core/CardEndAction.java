/*
 * Runs one of three deferred steps chosen by kind. Its inputs sit in three untyped slots; each
 * kind casts them to its own types. Any other kind throws.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function2;

/**
 * A step posted to run later on the main thread; kind says which. 12: the media period queue
 * changed, so the analytics collector hears the new queue. 17: a WebView page finished
 * loading and was shown, so the client's load listener runs. 18: an analytics event built off the
 * main thread is sent.
 */
public final class CardEndAction implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public CardEndAction(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 17: {
                // first must be the WebViewCompatClient, second the WebView and third a String.
                // When no listener is set, this step does nothing.
                Function2 listener = ((WebViewCompatClient) first).loadListener;
                if (listener != null) {
                    listener.invoke((WebView) second, (String) third);
                }
                return;
            }
            case 12: {
                // Tells the analytics collector the queue's period ids from front to end, and the
                // reading period's id (null when nothing is read).
                MediaPeriodQueue queue = (MediaPeriodQueue) first;
                // The builder in second is turned into an immutable list only now, on the thread
                // running this step.
                com.google.common.collect.ImmutableList ids = ((ImmutableListBuilder) second).build();
                com.google.common.collect.ImmutableList.Builder<androidx.media3.exoplayer.source.MediaSource.MediaPeriodId> queueIds =
                        com.google.common.collect.ImmutableList.builder();
                for (Object id : ids) {
                    // Each entry is converted to a media source MediaPeriodId in list order, so
                    // the front of the queue stays first.
                    queueIds.add(((MediaPeriodId) id).toMediaSourceId());
                }
                queue.analyticsCollector.updateMediaPeriodQueueInfo(queueIds.build(),
                        third == null ? null : ((MediaPeriodId) third).toMediaSourceId());
                return;
            }
            case 18:
                // first is cast to a Context, second to a String and third to a LinkedHashMap; all
                // three are passed on unchanged.
                AnalyticsReporter.sendUmengEvent((Context) first, (String) second, (LinkedHashMap) third);
                return;
            default:
                // Reached only for a kind other than 12, 17 or 18, so a wrong kind fails loudly
                // instead of being skipped.
                throw new IllegalStateException("CardEndAction kind " + kind + " has no step here");
        }
    }
}
