/*
 * Base for a media source that several EventHandler callers can share. callbacks holds every
 * caller that prepared the source, and enabledCallbacks holds the enabled subset. onEnabled and
 * onDisabled fire only when that subset goes from empty to non-empty or back. The first
 * prepareSource call sets the looper and starts the subclass's preparation. refreshSourceInfo
 * later pushes each timeline to all callers, and the last releaseSource tears the source down. Two
 * dispatchers keep listener wrappers, which the remove methods drop by listener identity.
 */
package app.core;

import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.upstream.Allocator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseSource2 {

    public Looper looper;
    public Timeline2 timeline;

    public PlayerId playerId;

    public final ArrayList callbacks = new ArrayList(1);

    public final HashSet enabledCallbacks = new HashSet(1);
    public final EventDispatcher3 mediaEventDispatcher = new EventDispatcher3(new CopyOnWriteArrayList(), 0, null);
    public final EventDispatcher3 drmEventDispatcher = new EventDispatcher3(new CopyOnWriteArrayList(), 0, null);

    /**
     * Calls onDisabled only when this removal empties a set that was non-empty; removing from an
     * empty set, or removing an absent caller while others remain, does nothing more.
     */
    public final void removeEventListener(EventHandler caller) {
        HashSet enabledCallbacks = this.enabledCallbacks;
        boolean isEmpty = enabledCallbacks.isEmpty();
        enabledCallbacks.remove(caller);
        if (isEmpty || !enabledCallbacks.isEmpty())
            return;
        this.onDisabled();
    }

    public void onDisabled() {
    }

    /**
     * looper.getClass() throws NullPointerException if no looper is stored yet. onEnabled fires
     * only when the set was empty before the add, so adding further or duplicate callers does not
     * repeat it.
     */
    public final void addEventListener(EventHandler caller) {
        Looper looper = this.looper;
        looper.getClass();
        HashSet enabledCallbacks = this.enabledCallbacks;
        boolean isEmpty = enabledCallbacks.isEmpty();
        enabledCallbacks.add(caller);
        if (!isEmpty)
            return;
        this.onEnabled();
    }

    public void onEnabled() {
    }

    public abstract MediaPeriod createPeriod(MediaPeriodId periodId, Allocator allocator, long startPosition);

    public abstract void maybeThrowSourceInfoRefreshError();

    public abstract void prepareSourceInternal(TransferListener transferListener);

    public abstract void releasePeriod(MediaPeriod period);

    public abstract void releaseSourceInternal();

    public Timeline2 getTimeline() {
        return null;
    }

    public boolean isSingleWindow() {
        return true;
    }

    public abstract void setTrackGroups(MediaItem newTrackGroups);

    public abstract MediaItem getTrackGroups();

    /**
     * The state check fails when a caller arrives on a different looper thread than the one stored
     * by the first caller.
     */
    public final void prepareSource(EventHandler caller, TransferListener transferListener, PlayerId playerId) {
        Looper looper = Looper.myLooper();
        Looper looper2 = this.looper;
        Assertions2.checkState(looper2 == null || looper2 == looper);
        this.playerId = playerId;
        Timeline2 timeline = this.timeline;
        ArrayList callbacks = this.callbacks;
        callbacks.add(caller);
        // For the first caller, it adopts the current looper and is put straight into the enabled
        // set without onEnabled, then the subclass begins preparing.
        if (this.looper == null) {
            this.looper = looper;
            this.enabledCallbacks.add(caller);
            this.prepareSourceInternal(transferListener);
        } else if (timeline != null) {
            this.addEventListener(caller);
            caller.onSourceInfoRefreshed(this, timeline);
        }
    }

    public final void refreshSourceInfo(Timeline2 newTimeline) {
        this.timeline = newTimeline;
        ArrayList callbacks = this.callbacks;
        // Callers are notified in registration order, and the count is read once before the loop.
        int n = callbacks.size();
        for (int i = 0; i < n; i++) {
            EventHandler eventListener = (EventHandler) callbacks.get(i);
            eventListener.onSourceInfoRefreshed(this, newTimeline);
        }
    }

    /**
     * The last caller out clears the looper, timeline, player id and enabled set before
     * releaseSourceInternal, so a later prepareSource acts as a first caller again; otherwise this
     * caller is only disabled.
     */
    public final void releaseSource(EventHandler caller) {
        ArrayList callbacks = this.callbacks;
        callbacks.remove(caller);
        if (callbacks.isEmpty()) {
            this.looper = null;
            this.timeline = null;
            this.playerId = null;
            this.enabledCallbacks.clear();
            this.releaseSourceInternal();
            return;
        }
        this.removeEventListener(caller);
    }

    /**
     * Matches by identity (==), not equals, and removes every wrapper for that listener; the
     * iterator works on a snapshot, so removing during the loop is allowed.
     */
    public final void removeDrmEventListener(DrmSessionEventListener listener) {
        CopyOnWriteArrayList copyOnWriteArrayList = this.drmEventDispatcher.listeners;
        Iterator iterator = copyOnWriteArrayList.iterator();
        while (iterator.hasNext()) {
            DrmEventHandler eventHandler = (DrmEventHandler) iterator.next();
            if (eventHandler.listener == listener) {
                copyOnWriteArrayList.remove(eventHandler);
            }
        }
    }

    public final void removeMediaEventListener(MediaSourceEventListener listener) {
        CopyOnWriteArrayList copyOnWriteArrayList = this.mediaEventDispatcher.listeners;
        Iterator iterator = copyOnWriteArrayList.iterator();
        while (iterator.hasNext()) {
            MediaEventHandler eventHandler = (MediaEventHandler) iterator.next();
            if (eventHandler.listener == listener) {
                copyOnWriteArrayList.remove(eventHandler);
            }
        }
    }
}
