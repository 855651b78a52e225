package app.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/** @noinspection ALL*/
public class LayoutState {

    public HashMap entries;
    public HashSet keys;
    public EmptyState gravity;
    public EmptyDataHolder leftInset;
    public EmptyDataHolder topInset;
    public EmptyDataHolder rightInset;
    public EmptyDataHolder bottomInset;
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
        EmptyBuffer emptyBuffer = EmptyDataHolder.EMPTY_BUFFER;
        EmptyList emptyList = EmptyList.EMPTY;
        this.leftInset = emptyList; this.rightInset = emptyList;
        this.topInset = emptyList; this.bottomInset = emptyList;
        this.gravity = EmptyState.EMPTY;
        this.scrollOffset = 0;
      this.entries = new HashMap();
      this.keys = new HashSet();
    }

    public LayoutState(PlaybackConfigSnapshot cache) { this.copyFrom(cache); }

    /**
     * Removes every entry whose source kind equals i, not the entry at position i. Uses the
     * iterator's remove so the map is not modified mid-iteration.
     */
    public void removeByIndex(int i) {
        Iterator it = this.entries.values().iterator();
        while (it.hasNext()) {
            if (((EntryRecord)it.next()).source.kind == i) it.remove();
        }
    }

    /**
     * Field names differ from the config's, e.g. maxWidth lands in minWidth and timeoutMs in
     * pageIndex. Keep this mapping when adding fields.
     */
    public final void copyFrom(PlaybackConfig config) {
        this.minWidth = config.maxWidth;
        this.minHeight = config.maxHeight;
        this.minLeft = config.bitrate;
        this.minRight = config.frameRate;
        this.spacingX = config.colorMode;
        this.spacingY = config.audioChannels;
        this.enabled = config.tunneling;
        this.leftInset = config.videoFormat;
        this.rightInset = config.audioFormat;
        this.maxStart = config.bufferMinMs;
        this.maxEnd = config.bufferMaxMs;
        this.topInset = config.subtitleStyle;
        this.gravity = config.trackSelector;
        this.bottomInset = config.drmConfig;
        this.scrollOffset = config.retryCount;
        this.pageIndex = config.timeoutMs;
        // Copies into new collections, so later changes here leave the config's set and map
        // untouched.
        this.keys = new HashSet(config.metadata);
        this.entries = new HashMap(config.cues);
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
