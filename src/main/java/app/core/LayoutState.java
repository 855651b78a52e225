package app.core;

import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;

import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/** Builder state of the track selection parameters (PlaybackConfig). @noinspection ALL*/
public class LayoutState {

    public HashMap entries;
    public HashSet keys;
    public TrackSelectionParameters.AudioOffloadPreferences gravity;
    public ImmutableList leftInset;
    public ImmutableList topInset;
    public ImmutableList rightInset;
    public ImmutableList bottomInset;
    /**
     * Integer.MAX_VALUE is the default for these limits until copyFrom or setSpacing sets them.
     */
    public int minWidth = Integer.MAX_VALUE;
    public int minHeight = Integer.MAX_VALUE;
    public int minLeft = Integer.MAX_VALUE;
    public int minRight = Integer.MAX_VALUE;
    public int spacingX = Integer.MAX_VALUE;
    public int spacingY = Integer.MAX_VALUE;
    public int maxStart = Integer.MAX_VALUE;
    public int maxEnd = Integer.MAX_VALUE;
    public boolean enabled = true;
    public int scrollOffset;
    public int pageIndex = 0;

    public LayoutState() {
        ImmutableList emptyList = ImmutableList.of();
        this.leftInset = emptyList; this.rightInset = emptyList;
        this.topInset = emptyList; this.bottomInset = emptyList;
        this.gravity = TrackSelectionParameters.AudioOffloadPreferences.DEFAULT;
        this.scrollOffset = 0;
      this.entries = new HashMap();
      this.keys = new HashSet();
    }

    public LayoutState(PlaybackConfig cache) { this.copyFrom(cache); }

    /**
     * Removes every override whose track type equals i, not the entry at position i. Uses the
     * iterator's remove so the map is not modified mid-iteration.
     */
    public void removeByIndex(int i) {
        Iterator it = this.entries.values().iterator();
        while (it.hasNext()) {
            if (((TrackSelectionOverride)it.next()).getType() == i) it.remove();
        }
    }

    /**
     * Field names differ from the config's, e.g. the max video width (firstInt) lands in minWidth
     * and the ignored text flags (tenthInt) in pageIndex. Keep this mapping when adding fields.
     */
    public final void copyFrom(PlaybackConfig config) {
        this.minWidth = config.firstInt;
        this.minHeight = config.secondInt;
        this.minLeft = config.thirdInt;
        this.minRight = config.fourthInt;
        this.spacingX = config.fifthInt;
        this.spacingY = config.sixthInt;
        this.enabled = config.flag;
        this.leftInset = config.firstList;
        this.rightInset = config.secondList;
        this.maxStart = config.seventhInt;
        this.maxEnd = config.eighthInt;
        this.topInset = config.thirdList;
        this.gravity = config.preferences;
        this.bottomInset = config.fourthList;
        this.scrollOffset = config.ninthInt;
        this.pageIndex = config.tenthInt;
        // Copies into new collections, so later changes here leave the config's set and map
        // untouched.
        this.keys = new HashSet(config.valueSet);
        this.entries = new HashMap(config.valueMap);
    }

    /**
     * minWidth goes to spacingX and minHeight to spacingY. This also re-enables the state.
     */
    public LayoutState setSpacing(int minWidth, int minHeight) {
        this.spacingX = minWidth;
        this.spacingY = minHeight;
        this.enabled = true;
        return this;
    }
}
