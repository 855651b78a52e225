/*
 * Collects track selection limits and preferences in public fields that callers assign directly;
 * nothing here validates or copies them. A limit left at Integer.MAX_VALUE places no bound, and an
 * empty list states no preference. The override map and the disabled-type set start empty and are
 * changed in place.
 */
package app.core;

import androidx.media3.common.TrackSelectionParameters;

import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Mutable values a PlaybackConfig is built from, starting at the track selection defaults: no
 * video or audio limits (Integer.MAX_VALUE), no viewport, no preferred types or languages, no
 * overrides and no disabled track types.
 */
public final class PlaybackConfigBuilder {
    /** Max video width, height, frame rate and bitrate. */
    public int firstInt = Integer.MAX_VALUE;
    /**
     * secondInt, thirdInt and fourthInt follow firstInt in the order given above: max height,
     * frame rate and bitrate.
     */
    public int secondInt = Integer.MAX_VALUE;
    public int thirdInt = Integer.MAX_VALUE;
    public int fourthInt = Integer.MAX_VALUE;
    /** Viewport width and height. */
    public int fifthInt = Integer.MAX_VALUE;
    /**
     * sixthInt is the viewport height, the second value of the pair above.
     */
    public int sixthInt = Integer.MAX_VALUE;
    /** Whether the viewport orientation may change. */
    public boolean flag = true;
    /** Preferred video MIME types. */
    public ImmutableList firstList = ImmutableList.of();
    /** Preferred audio languages. */
    public ImmutableList secondList = ImmutableList.of();
    /** Max audio channel count and bitrate. */
    public int seventhInt = Integer.MAX_VALUE;
    /**
     * eighthInt is the max audio bitrate.
     */
    public int eighthInt = Integer.MAX_VALUE;
    /** Preferred audio MIME types. */
    public ImmutableList thirdList = ImmutableList.of();
    /**
     * Audio offload preferences, starting at the library's defaults.
     */
    public TrackSelectionParameters.AudioOffloadPreferences preferences =
            TrackSelectionParameters.AudioOffloadPreferences.DEFAULT;
    /** Preferred text languages. */
    public ImmutableList fourthList = ImmutableList.of();
    /** Preferred text role flags and ignored text selection flags. */
    public int ninthInt = 0;
    /**
     * tenthInt holds the ignored text selection flags; with 0 in both fields no role is preferred
     * and no flag is ignored.
     */
    public int tenthInt = 0;
    /** Track selection overrides, by track group. */
    public HashMap valueMap = new HashMap();
    /** Disabled track types. */
    public HashSet valueSet = new HashSet();
}
