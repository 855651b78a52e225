/*
 * Keeps a singly linked queue of MediaPeriodHolder objects starting at playingPeriod, with
 * readingPeriod and loadingPeriod pointing into the same chain. It derives the PlaybackWindow
 * describing each queued period from a Timeline2 and the current repeat and shuffle settings.
 * periodCount tracks the linked holders, nextUid hands out window sequence numbers, and
 * oldFrontPeriodId with oldFrontPeriodPosition keep the front period's uid and number so
 * resolveMediaPeriodId can reuse them. Every structural change (dequeueFront, clear, removeAfter)
 * ends with notifyQueueUpdate, which posts a snapshot of the queue's ids through handler.
 */
package app.core;

import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.analytics.AnalyticsCollector;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

import java.util.ArrayList;

public final class MediaPeriodQueue {
    public final MediaWindow window;
    /**
     * A null playingPeriod means an empty queue: clear sets all three pointers to null and
     * periodCount to 0.
     */
    public MediaPeriodHolder readingPeriod;
    public MediaPeriodHolder playingPeriod;
    public MediaPeriodHolder loadingPeriod;
    /**
     * These hold the uid and window sequence number (MediaPeriodId.timestamp) of a front period;
     * they are written by clear, by dequeueFront when the count reaches 0, and by
     * resolveMediaPeriodId when it creates a front period.
     */
    @Nullable public Object oldFrontPeriodId;
    public long oldFrontPeriodPosition;
    public int periodCount;
    /**
     * nextUid only grows: it is incremented each time resolveMediaPeriodId or
     * getNextMediaPeriodInfo allocates a new number.
     */
    public long nextUid;
    public final Player player;
    public final MessagePoster handler;
    public final AnalyticsCollector analyticsCollector;
    /**
     * Both modes are passed to every getNextPeriodIndex call, so changing them changes which
     * period is considered to follow another.
     */
    public int repeatMode;
    public boolean shuffleModeEnabled;
    /**
     * period and window are scratch objects refilled by nearly every timeline lookup in this
     * class, so a value read from them must be used before the next lookup.
     */
    public final Period period;
    /**
     * Read only by findPeriodPosition, which looks up a window sequence number for a uid.
     */
    public ArrayList<MediaPeriodHolder> periodHolders;

    public MediaPeriodQueue(
            Player player,
            MessagePoster handler,
            AnalyticsCollector analyticsCollector,
            BandwidthMeter bandwidthMeter) {
        this.player = player;
        this.handler = handler;
        this.analyticsCollector = analyticsCollector;
        period = new Period();
        window = new MediaWindow();
        periodHolders = new ArrayList<>();
    }

    /**
     * Builds a MediaPeriodId for positionUs in periodUid. When getAdGroupIndexAfterPositionUs
     * finds a group, the result is an ad id for that group's first ad to play; otherwise it is a
     * content id carrying getAdGroupIndexForPositionUs(positionUs), which may be -1.
     */
    public static MediaPeriodId resolvePeriodPosition(
            Timeline2 timeline,
            Object periodUid,
            long positionUs,
            long windowSequenceNumber,
            MediaWindow window,
            Period period) {
        timeline.getPeriodByUid(periodUid, period);
        timeline.getWindowWithoutPosition(period.windowIndex, window);
        timeline.getIndexOfPeriod(periodUid);
        int adGroupCount = period.adPlaybackState.adGroupCount;
        if (adGroupCount != 0) {
            if (adGroupCount == 1) {
                period.removeTrailingAdGroup(0);
            }
            period.isAdGroupPlayed(0);
        }
        timeline.getPeriodByUid(periodUid, period);
        int adGroupIndex = period.getAdGroupIndexAfterPositionUs(positionUs);
        // Example: if the lookup returns 2, the result is an ad id with group 2, ad index
        // getFirstAdIndexToPlay(2), and windowSequenceNumber as its number.
        if (adGroupIndex == -1) {
            int nextAdGroupIndex = period.getAdGroupIndexForPositionUs(positionUs);
            return new MediaPeriodId(nextAdGroupIndex, windowSequenceNumber, periodUid);
        } else {
            int adIndex = period.getFirstAdIndexToPlay(adGroupIndex);
            return new MediaPeriodId(periodUid, adGroupIndex, adIndex, windowSequenceNumber, -1);
        }
    }

    /**
     * Releases the front holder and advances playingPeriod to its next holder, returning the new
     * front, or null when the queue was or becomes empty. readingPeriod advances as well when it
     * pointed at the released holder.
     */
    @Nullable
    public MediaPeriodHolder dequeueFront() {
        MediaPeriodHolder mediaPeriodHolder = playingPeriod;
        if (mediaPeriodHolder == null) {
            return null;
        }
        if (mediaPeriodHolder == readingPeriod) {
            readingPeriod = mediaPeriodHolder.next;
        }
        mediaPeriodHolder.release();
        this.periodCount--;
        // When the last holder goes, loadingPeriod is cleared and the released holder's uid and
        // number are saved; playingPeriod still points at it here because it is advanced only
        // below.
        if (this.periodCount == 0) {
            loadingPeriod = null;
            MediaPeriodHolder newFront = playingPeriod;
            oldFrontPeriodId = newFront.uid;
            oldFrontPeriodPosition = newFront.info.timeline.timestamp;
        }
        // The result is null when the released holder had no next holder.
        playingPeriod = playingPeriod.next;
        notifyQueueUpdate();
        return playingPeriod;
    }

    /**
     * An empty queue is left untouched and posts no update, so oldFrontPeriodId keeps its earlier
     * value.
     */
    public void clear() {
        if (periodCount == 0) {
            return;
        }
        MediaPeriodHolder front = playingPeriod;
        Checks.checkNotNull(front);
        // The front's uid and number are saved before release so that a later resolveMediaPeriodId
        // for the same window can reuse the number.
        oldFrontPeriodId = front.uid;
        oldFrontPeriodPosition = front.info.timeline.timestamp;
        // next is read after release, so this loop relies on release leaving the next link intact.
        while (front != null) {
            front.release();
            front = front.next;
        }
        playingPeriod = null;
        loadingPeriod = null;
        readingPeriod = null;
        periodCount = 0;
        notifyQueueUpdate();
    }

    /**
     * Computes the PlaybackWindow for whatever should follow mediaPeriodHolder, or null when
     * nothing follows or a position cannot be resolved. When info.isDynamic is set, it moves to
     * the next timeline period; otherwise it stays in the same period and picks the next ad in the
     * group, content after an ad group, or the ad group after content.
     */
    @Nullable
    public PlaybackWindow getNextMediaPeriodInfo(
            Timeline2 timeline, MediaPeriodHolder mediaPeriodHolder, long rendererPositionUs) {
        PlaybackWindow mediaPeriodInfo = mediaPeriodHolder.info;
        // Distance from rendererPositionUs to the holder's end. Example: offset 1,000,000 plus
        // 5,000,000 with the renderer at 4,000,000 gives 2,000,000. It is clamped to at least 0
        // where it is used.
        long bufferedDurationUs =
                (mediaPeriodHolder.positionOffsetUs + mediaPeriodInfo.defaultPositionUs) - rendererPositionUs;
        if (mediaPeriodInfo.isDynamic) {
            PlaybackWindow info = mediaPeriodHolder.info;
            MediaPeriodId id = info.timeline;
            long windowPositionUs = info.endPositionUs;
            int oldPeriodIndex = timeline.getIndexOfPeriod(id.value);
            long defaultPositionUs = 0L;
            int nextPeriodIndex =
                    timeline.getNextPeriodIndex(oldPeriodIndex, period, window, repeatMode, shuffleModeEnabled);
            // A result of -1 for the current repeat and shuffle settings returns null.
            if (nextPeriodIndex == -1) {
                return null;
            }
            // getPeriod with true fills period.uid, which is read on the next line before period
            // is reused.
            int nextWindowIndex = timeline.getPeriod(nextPeriodIndex, period, true).windowIndex;
            Object nextPeriodUid = period.uid;
            long startPositionUs;
            long contentPositionUs = id.timestamp;
            // If the next period is the first in its window, its start comes from
            // getPeriodPositionUs with the buffered duration as offset; otherwise content starts
            // at 0 and defaultPositionUs stays 0.
            if (timeline.getWindow(
                    nextWindowIndex, window, 0L).firstPeriodIndex == nextPeriodIndex) {
                Pair<Object, Long> defaultPosition =
                        timeline.getPeriodPositionUs(
                                window,
                                period,
                                nextWindowIndex,
                                -9223372036854775807L,
                                Math.max(0L, bufferedDurationUs));
                if (defaultPosition == null) {
                    return null;
                }
                nextPeriodUid = defaultPosition.first;
                startPositionUs = defaultPosition.second;
                MediaPeriodHolder nextMediaPeriodHolder = mediaPeriodHolder.next;
                // Sequence number preference: an already queued next holder with the same uid,
                // then findPeriodPosition, and then a new number taken from nextUid.
                if (nextMediaPeriodHolder != null && nextMediaPeriodHolder.uid.equals(nextPeriodUid)) {
                    contentPositionUs = nextMediaPeriodHolder.info.timeline.timestamp;
                } else {
                    contentPositionUs = findPeriodPosition(nextPeriodUid);
                    if (contentPositionUs == -1L) {
                        contentPositionUs = nextUid;
                        nextUid = contentPositionUs + 1;
                    }
                }
                defaultPositionUs = -9223372036854775807L;
            } else {
                startPositionUs = 0L;
            }
            MediaPeriodId nextPeriodId =
                    resolvePeriodPosition(
                            timeline,
                            nextPeriodUid,
                            startPositionUs,
                            contentPositionUs,
                            window,
                            period);
            if (defaultPositionUs != -9223372036854775807L
                    && windowPositionUs != -9223372036854775807L) {
                int adGroupCount = timeline.getPeriodByUid(id.value, period).adPlaybackState.adGroupCount;
                if (adGroupCount > 0) {
                    period.isAdGroupPlayed(0);
                }
            }
            return getMediaPeriodInfoForPeriod(timeline, nextPeriodId, defaultPositionUs, startPositionUs);
        } else {
            // Same-period case. For ad ids, windowIndex and periodIndex carry the ad group and ad
            // index, as getMediaPeriodInfoForPeriod also reads them, while adIndex holds the next
            // ad group index for content ids.
            MediaPeriodId id = mediaPeriodInfo.timeline;
            Object periodUid = id.value;
            int nextAdGroupIndex = id.adIndex;
            Period period = this.period;
            timeline.getPeriodByUid(periodUid, period);
            if (id.isValid()) {
                int adGroupIndex = id.windowIndex;
                int adCountInAdGroup = period.adPlaybackState.getAdGroup(adGroupIndex).count;
                // An ad group count of -1 yields null.
                if (adCountInAdGroup == -1) {
                    return null;
                }
                int nextAdIndexToPlay =
                        period.adPlaybackState.getAdGroup(adGroupIndex).getNextAdIndexToPlay(id.periodIndex);
                // Example: with count 3 and getNextAdIndexToPlay returning 1, the info is for ad
                // 1, using the current endPositionUs as its content position.
                if (nextAdIndexToPlay < adCountInAdGroup) {
                    return getMediaPeriodInfoForAd(timeline, id.value, adGroupIndex, nextAdIndexToPlay, mediaPeriodInfo.endPositionUs, id.timestamp);
                } else {
                    // After the group's last ad, content resumes at endPositionUs, or at the
                    // window's default position when that value is Long.MIN_VALUE + 1; the start
                    // is clamped to at least 0.
                    long startUs = mediaPeriodInfo.endPositionUs;
                    if (startUs == -9223372036854775807L) {
                        Pair<Object, Long> defaultPosition =
                                timeline.getPeriodPositionUs(window, period, period.windowIndex, -9223372036854775807L, Math.max(0L, bufferedDurationUs));
                        if (defaultPosition == null) {
                            return null;
                        }
                        startUs = defaultPosition.second;
                    }
                    timeline.getPeriodByUid(periodUid, period);
                    period.getAdGroupTimeUs(adGroupIndex);
                    return getMediaPeriodInfoForContent(timeline, id.value, Math.max(0L, startUs), mediaPeriodInfo.endPositionUs, id.timestamp);
                }
            } else {
                // Content id: returns the next group's first ad to play, unless that index equals
                // the group's ad count, in which case a content info starting at 0 is returned.
                if (nextAdGroupIndex != -1) {
                    period.removeTrailingAdGroup(nextAdGroupIndex);
                }
                int firstAdIndexToPlay = period.getFirstAdIndexToPlay(nextAdGroupIndex);
                period.isAdGroupPlayed(nextAdGroupIndex);
                if (firstAdIndexToPlay != period.adPlaybackState.getAdGroup(nextAdGroupIndex).count) {
                    return getMediaPeriodInfoForAd(
                            timeline, id.value, id.adIndex, firstAdIndexToPlay, mediaPeriodInfo.defaultPositionUs, id.timestamp);
                }
                timeline.getPeriodByUid(periodUid, period);
                period.getAdGroupTimeUs(nextAdGroupIndex);
                return getMediaPeriodInfoForContent(timeline, id.value, 0L, mediaPeriodInfo.defaultPositionUs, id.timestamp);
            }
        }
    }

    /**
     * Returns the {@link PlaybackWindow} for the given period, built as an ad or as content
     * depending on the {@link MediaPeriodId id}.
     */
    public PlaybackWindow getMediaPeriodInfoForPeriod(
            Timeline2 timeline, MediaPeriodId id, long defaultPositionUs, long startPositionUs) {
        timeline.getPeriodByUid(id.value, period);
        // defaultPositionUs becomes the content position for an ad and the end position for
        // content.
        if (id.isValid()) {
            return getMediaPeriodInfoForAd(
                    timeline, id.value, id.windowIndex, id.periodIndex, defaultPositionUs, id.timestamp);
        } else {
            return getMediaPeriodInfoForContent(
                    timeline, id.value, startPositionUs, defaultPositionUs, id.timestamp);
        }
    }

    public PlaybackWindow getMediaPeriodInfoForAd(
            Timeline2 timeline, Object periodUid, int adGroupIndex, int adIndexInAdGroup,
            long contentPositionUs, long windowSequenceNumber) {
        MediaPeriodId id =
                new MediaPeriodId(periodUid, adGroupIndex, adIndexInAdGroup, windowSequenceNumber, -1);
        Period period = this.period;
        long durationUs = timeline.getPeriodByUid(periodUid, period).getAdDurationUs(adGroupIndex, adIndexInAdGroup);
        // The start stays 0: the clamp below runs only when durationUs <= 0, and then Math.max
        // returns 0.
        long startPositionUs = 0L;
        period.getFirstAdIndexToPlay(adGroupIndex);
        period.isAdGroupPlayed(adGroupIndex);
        if (durationUs != -9223372036854775807L && startPositionUs >= durationUs) {
            // Ensure start position doesn't exceed duration.
            startPositionUs = Math.max(0L, durationUs - 1L);
        }
        return new PlaybackWindow(
                id, startPositionUs,
                contentPositionUs,
                -9223372036854775807L,
                durationUs,
                false,
                false,
                false,
                false);
    }

    /**
     * Builds content info from startPositionUs, limited by the ad group that
     * getAdGroupIndexForPositionUs finds.
     */
    public PlaybackWindow getMediaPeriodInfoForContent(
            Timeline2 timeline, Object periodUid, long startPositionUs, long endPositionUs,
            long windowSequenceNumber) {
        Period period = this.period;
        timeline.getPeriodByUid(periodUid, period);
        int nextAdGroupIndex = period.getAdGroupIndexForPositionUs(startPositionUs);
        if (nextAdGroupIndex != -1) {
            period.removeTrailingAdGroup(nextAdGroupIndex);
        }
        if (nextAdGroupIndex == -1) {
            if (period.adPlaybackState.adGroupCount > 0) {
                period.isAdGroupPlayed(0);
            }
        } else {
            period.isAdGroupPlayed(nextAdGroupIndex);
        }
        MediaPeriodId id =
                new MediaPeriodId(nextAdGroupIndex, windowSequenceNumber, periodUid);
        boolean isLastInTimelinePeriod = !id.isValid() && nextAdGroupIndex == -1;
        boolean isLastInLiveWindow = isLastInWindow(timeline, id);
        // isLastInPeriod also requires a non-dynamic window with no following period.
        boolean isLastInTimeline = isLastInPeriod(timeline, id, isLastInTimelinePeriod);
        if (nextAdGroupIndex != -1) {
            period.isAdGroupPlayed(nextAdGroupIndex);
        }
        long endUs;
        // With an upcoming ad group, endUs is 0, so durationUs below also becomes 0; with none,
        // endUs is Long.MIN_VALUE + 1 and durationUs falls back to period.durationUs.
        if (nextAdGroupIndex != -1) {
            period.getAdGroupTimeUs(nextAdGroupIndex);
            endUs = 0L;
        } else {
            endUs = -9223372036854775807L;
        }
        long durationUs;
        if (endUs != -9223372036854775807L && endUs != Long.MIN_VALUE) {
            durationUs = endUs;
        } else {
            durationUs = period.durationUs;
        }
        // Example: with durationUs 10,000,000 and a start of 12,000,000, the start becomes
        // 9,999,999; with durationUs 0, any start becomes 0.
        if (durationUs == -9223372036854775807L || startPositionUs < durationUs) {
            // Keep start position.
        } else {
            // Ensure start position doesn't exceed duration.
            startPositionUs = Math.max(0L, durationUs - 1L);
        }
        return new PlaybackWindow(
                id, startPositionUs, endPositionUs, endUs, durationUs,
                false, isLastInTimelinePeriod, isLastInLiveWindow, isLastInTimeline);
    }

    /**
     * Collects each holder's MediaPeriodId from front to back plus the reading holder's id or
     * null, then posts them in a CardEndAction through handler, so the receiver runs later on the
     * handler's thread rather than during the change.
     */
    public void notifyQueueUpdate() {
        ImmutableListBuilder mediaPeriodIdListBuilder = new ImmutableListBuilder();
        MediaPeriodHolder period = playingPeriod;
        while (period != null) {
            mediaPeriodIdListBuilder.add(period.info.timeline);
            period = period.next;
        }
        @Nullable MediaPeriodHolder readingPeriodHolder = readingPeriod;
        @Nullable MediaPeriodId readingPeriodId =
                readingPeriodHolder == null ? null : readingPeriodHolder.info.timeline;
        CardEndAction action = new CardEndAction(this, mediaPeriodIdListBuilder, readingPeriodId, 12);
        handler.post(action);
    }

    /**
     * Recomputes the fourth and fifth values and the last-in flags of info for the given timeline,
     * keeping its id, startPositionUs and endPositionUs.
     */
    public PlaybackWindow getUpdatedMediaPeriodInfo(Timeline2 timeline, PlaybackWindow info) {
        MediaPeriodId id = info.timeline;
        int nextAdGroupIndex = id.adIndex;
        boolean isLastInPeriod = !id.isValid() && nextAdGroupIndex == -1;
        int adGroupIndex = id.windowIndex;
        boolean isLastInTimeline = isLastInWindow(timeline, id);
        boolean isLastInLiveWindow = isLastInPeriod(timeline, id, isLastInPeriod);
        timeline.getPeriodByUid(info.timeline.value, period);
        long startPositionUs;
        // A content id with a next ad group gets 0 here; every other id gets Long.MIN_VALUE + 1.
        if (!id.isValid() && nextAdGroupIndex != -1) {
            period.getAdGroupTimeUs(nextAdGroupIndex);
            startPositionUs = 0L;
        } else {
            startPositionUs = -9223372036854775807L;
        }
        long windowPositionUs;
        // The fifth value is the ad duration for ad ids, the 0 above for content before an ad
        // group, and period.durationUs otherwise.
        if (id.isValid()) {
            windowPositionUs =
                    period.getAdDurationUs(adGroupIndex, id.periodIndex);
        } else if (startPositionUs != -9223372036854775807L && startPositionUs != Long.MIN_VALUE) {
            windowPositionUs = startPositionUs;
        } else {
            windowPositionUs = period.durationUs;
        }
        if (id.isValid()) {
            period.isAdGroupPlayed(adGroupIndex);
        } else if (nextAdGroupIndex != -1) {
            period.isAdGroupPlayed(nextAdGroupIndex);
        }
        return new PlaybackWindow(
                id,
                info.startPositionUs,
                info.endPositionUs,
                startPositionUs,
                windowPositionUs,
                false,
                isLastInPeriod,
                isLastInTimeline,
                isLastInLiveWindow);
    }

    /**
     * True only when the period's window is not dynamic, getNextPeriodIndex returns -1, and the
     * caller's flag is true.
     */
    public boolean isLastInPeriod(
            Timeline2 timeline, MediaPeriodId id, boolean smoothStreamSplashesShown) {
        // This value is a period index from getIndexOfPeriod, despite the variable name.
        int windowIndex = timeline.getIndexOfPeriod(id.value);
        MediaWindow windowTime = timeline.getWindow(timeline.getPeriod(windowIndex, period, false).windowIndex, window, 0L);
        return !windowTime.dynamic
                && timeline.getNextPeriodIndex(windowIndex, period, window, repeatMode, shuffleModeEnabled)
                == -1
                && smoothStreamSplashesShown;
    }

    /**
     * True only for a content id with no next ad group (adIndex -1) whose period is the window's
     * lastPeriodIndex.
     */
    public boolean isLastInWindow(Timeline2 timeline, MediaPeriodId id) {
        boolean isLastInWindow = !id.isValid() && id.adIndex == -1;
        Object periodUid = id.value;
        if (isLastInWindow) {
            Period period = this.period;
            timeline.getPeriodByUid(periodUid, period);
            int windowIndex = period.windowIndex;
            int periodIndex = timeline.getIndexOfPeriod(periodUid);
            if (timeline.getWindow(windowIndex, window, 0L).lastPeriodIndex
                    == periodIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes mediaPeriodHolder the loading period by releasing every holder after it and cutting
     * its next link. Returns true if readingPeriod was among those released. Example: in A→B→C→D
     * with reading at C, removeAfter(B) releases C and D, lowers periodCount by 2, sets reading to
     * A and returns true.
     */
    public boolean removeAfter(MediaPeriodHolder mediaPeriodHolder) {
        Checks.checkNotNull(mediaPeriodHolder);
        boolean removedReadingPeriod = false;
        // If it is already the loading period, nothing changes, no update is posted and false is
        // returned.
        if (mediaPeriodHolder == loadingPeriod) {
            return removedReadingPeriod;
        }
        loadingPeriod = mediaPeriodHolder;
        while (mediaPeriodHolder.next != null) {
            mediaPeriodHolder = mediaPeriodHolder.next;
            if (mediaPeriodHolder == readingPeriod) {
                // readingPeriod falls back to the front holder, not to mediaPeriodHolder.
                readingPeriod = playingPeriod;
                removedReadingPeriod = true;
            }
            mediaPeriodHolder.release();
            periodCount--;
        }
        MediaPeriodHolder newLoadingPeriod = loadingPeriod;
        // The link is cut between onBeforeNextChange and onAfterNextChange, and only when a next
        // holder exists.
        if (newLoadingPeriod.next != null) {
            newLoadingPeriod.onBeforeNextChange();
            newLoadingPeriod.next = null;
            newLoadingPeriod.onAfterNextChange();
        }
        notifyQueueUpdate();
        return removedReadingPeriod;
    }

    /**
     * Chooses a window sequence number for periodUid, then walks back through earlier periods of
     * its window to pick the uid passed to resolvePeriodPosition; loadingWindowSequenceNumber is
     * passed on as the position.
     */
    public MediaPeriodId resolveMediaPeriodId(Timeline2 timeline, Object periodUid, long loadingWindowSequenceNumber) {
        Period period = this.period;
        int windowIndex = timeline.getPeriodByUid(periodUid, period).windowIndex;
        long windowSequenceNumber = -1L;
        int oldFrontPeriodIndex;
        // The index is assigned inside the condition, so the window check runs only when the old
        // front uid is still in the timeline.
        if (oldFrontPeriodId != null
                && (oldFrontPeriodIndex = timeline.getIndexOfPeriod(this.oldFrontPeriodId)) != -1
                && timeline.getPeriod(oldFrontPeriodIndex, period, false).windowIndex == windowIndex) {
            // The old front period is in the same window, so its window sequence number is reused.
            windowSequenceNumber = this.oldFrontPeriodPosition;
        } else {
            // Try and find a matching period in the queue.
            MediaPeriodHolder mediaPeriodHolder = playingPeriod;
            boolean foundFutureMediaPeriod = false;
            while (mediaPeriodHolder != null) {
                if (mediaPeriodHolder.uid.equals(periodUid)) {
                    windowSequenceNumber = mediaPeriodHolder.info.timeline.timestamp;
                    foundFutureMediaPeriod = true;
                    break;
                }
                mediaPeriodHolder = mediaPeriodHolder.next;
            }
            if (!foundFutureMediaPeriod) {
                // Else try and find a period of the same window in the queue.
                mediaPeriodHolder = playingPeriod;
                while (mediaPeriodHolder != null) {
                    int mediaPeriodIndex = timeline.getIndexOfPeriod(mediaPeriodHolder.uid);
                    if (mediaPeriodIndex != -1
                            && timeline.getPeriod(mediaPeriodIndex, period, false).windowIndex == windowIndex) {
                        windowSequenceNumber = mediaPeriodHolder.info.timeline.timestamp;
                        foundFutureMediaPeriod = true;
                        break;
                    }
                    mediaPeriodHolder = mediaPeriodHolder.next;
                }
            }
            if (!foundFutureMediaPeriod) {
                // Fall back to a removed holder's number, or to a new window sequence number.
                windowSequenceNumber = findPeriodPosition(periodUid);
                if (windowSequenceNumber == -1L) {
                    windowSequenceNumber = this.nextUid;
                    // Example: with nextUid 7 and no match anywhere, the period gets 7 and nextUid
                    // becomes 8.
                    this.nextUid++;
                    if (playingPeriod == null) {
                        // If we're creating the front period, store the window sequence number for reuse.
                        oldFrontPeriodId = periodUid;
                        oldFrontPeriodPosition = windowSequenceNumber;
                    }
                }
            }
        }

        timeline.getPeriodByUid(periodUid, period);
        int firstWindowIndex = period.windowIndex;
        MediaWindow window = this.window;
        // The loop below refills only period, so window.firstPeriodIndex stays valid as its lower
        // bound.
        timeline.getWindowWithoutPosition(firstWindowIndex, window);
        Object suppressSplash = periodUid;
        boolean splash = false;

        // splash becomes true at the first visited period with ad groups; after that, the loop
        // stops at a period without ad groups or with a nonzero duration. suppressSplash ends as
        // the uid of the earliest visited period that has an ad group after its full duration, or
        // periodUid if there is none.
        for (int i = timeline.getIndexOfPeriod(periodUid); i >= window.firstPeriodIndex; i--) {
            timeline.getPeriod(i, period, true);
            boolean hasAdGroups = period.adPlaybackState.adGroupCount > 0;
            splash |= hasAdGroups;
            if (period.getAdGroupIndexAfterPositionUs(period.durationUs) != -1) {
                suppressSplash = period.uid;
            }
            if (splash && (!hasAdGroups
                    || period.durationUs != 0L)) {
                break;
            }
        }
        return resolvePeriodPosition(
                timeline, suppressSplash, loadingWindowSequenceNumber, windowSequenceNumber, this.window, this.period);
    }

    /**
     * Linear search returning the first matching holder's window sequence number, or -1 when no
     * holder has this uid.
     */
    public long findPeriodPosition(Object periodUid) {
        for (int i = 0; i < periodHolders.size(); i++) {
            MediaPeriodHolder holder = periodHolders.get(i);
            if (holder.uid.equals(periodUid)) {
                return holder.info.timeline.timestamp;
            }
        }
        return -1L;
    }

    /**
     * Keeps the longest part of the queue that still follows the timeline's next-period order,
     * drops the rest with removeAfter, and refreshes the last kept holder's info. An empty queue
     * returns true; otherwise false means readingPeriod was removed.
     */
    public boolean updateQueuedPeriods(Timeline2 timeline) {
        MediaPeriodHolder lastValidPeriodHolder = playingPeriod;
        if (lastValidPeriodHolder == null) {
            return true;
        }
        int periodIndex = timeline.getIndexOfPeriod(lastValidPeriodHolder.uid);
        while (true) {
            periodIndex =
                    timeline.getNextPeriodIndex(periodIndex, period, window, repeatMode, shuffleModeEnabled);
            // Advances while the holder's info.isDynamic is false, so matching starts at the first
            // holder with isDynamic set, or at the tail.
            while (lastValidPeriodHolder.next != null
                    && !lastValidPeriodHolder.info.isDynamic) {
                lastValidPeriodHolder = lastValidPeriodHolder.next;
            }
            MediaPeriodHolder nextMediaPeriodHolder = lastValidPeriodHolder.next;
            // Stops when the timeline has no next period, the queue has no next holder, or the
            // next holder's period is not the expected index.
            if (periodIndex == -1
                    || nextMediaPeriodHolder == null
                    || timeline.getIndexOfPeriod(nextMediaPeriodHolder.uid) != periodIndex) {
                break;
            }
            lastValidPeriodHolder = nextMediaPeriodHolder;
        }
        boolean readingPeriodRemoved = removeAfter(lastValidPeriodHolder);
        lastValidPeriodHolder.info =
                getUpdatedMediaPeriodInfo(timeline, lastValidPeriodHolder.info);
        return !readingPeriodRemoved;
    }

    /**
     * Walks the queue from front to back and replaces each holder's info for the new timeline. The
     * front uses getUpdatedMediaPeriodInfo; later holders are rebuilt from their predecessor with
     * getNextMediaPeriodInfo, and a missing or different result truncates after the predecessor.
     * Returns true if nothing was cut, and false when the reading period was removed or already
     * read past a changed end.
     */
    public boolean updatePlaybackPositions(
            Timeline2 timeline, long rendererPositionUs, long maxRendererReadPositionUs) {
        MediaPeriodHolder previousPeriodHolder = null;
        MediaPeriodHolder periodHolder = playingPeriod;
        while (periodHolder != null) {
            // Update the period information based on the new timeline.
            PlaybackWindow oldPeriodInfo = periodHolder.info;
            PlaybackWindow newPeriodInfo;
            if (previousPeriodHolder != null) {
                newPeriodInfo =
                        getNextMediaPeriodInfo(timeline, previousPeriodHolder, rendererPositionUs);
                if (newPeriodInfo == null) {
                    // We've loaded a next media period that is not in the new timeline.
                    boolean readingPeriodRemoved = removeAfter(previousPeriodHolder);
                    return !readingPeriodRemoved;
                } else if (oldPeriodInfo.startPositionUs != newPeriodInfo.startPositionUs
                        || !oldPeriodInfo.timeline.equals(newPeriodInfo.timeline)) {
                    // The new media period has a different start position or ID.
                    boolean readingPeriodRemoved = removeAfter(previousPeriodHolder);
                    return !readingPeriodRemoved;
                }
            } else {
                newPeriodInfo = getUpdatedMediaPeriodInfo(timeline, oldPeriodInfo);
            }

            long newDefaultPositionUs = newPeriodInfo.defaultPositionUs;
            // The old endPositionUs is kept, and getNextMediaPeriodInfo reads it when rebuilding
            // the following holder.
            periodHolder.info = newPeriodInfo.withEndPositionUs(oldPeriodInfo.endPositionUs);
            // A change counts only when the old value is not Long.MIN_VALUE + 1; the renderer
            // offset is then updated before the limit is computed.
            if (oldPeriodInfo.defaultPositionUs != -9223372036854775807L
                    && oldPeriodInfo.defaultPositionUs
                    != newDefaultPositionUs) {
                // The period's duration changed, so the periods after it are removed.
                periodHolder.updateRendererOffset();
                // A new value of Long.MIN_VALUE + 1 becomes Long.MAX_VALUE, so no read position
                // counts as past it; otherwise, for example, offset 2,000,000 plus 8,000,000 gives
                // 10,000,000.
                long defaultPositionUs =
                        newDefaultPositionUs == -9223372036854775807L
                                ? Long.MAX_VALUE
                                : periodHolder.positionOffsetUs + newDefaultPositionUs;
                // A maxRendererReadPositionUs of Long.MIN_VALUE counts as read past the limit.
                boolean isReadingAndReadBeyondNewDefaultPosition =
                        periodHolder == readingPeriod
                                && !periodHolder.info.isPlaceholder
                                && (maxRendererReadPositionUs == Long.MIN_VALUE
                                || maxRendererReadPositionUs >= defaultPositionUs);
                boolean readingPeriodRemoved = removeAfter(periodHolder);
                return !readingPeriodRemoved && !isReadingAndReadBeyondNewDefaultPosition;
            }

            previousPeriodHolder = periodHolder;
            periodHolder = periodHolder.next;
        }
        return true;
    }
}
