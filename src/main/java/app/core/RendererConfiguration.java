/*
 * Pairs per-renderer configurations with their track selections, a TrackSelectionState and an
 * extra info object, where index i in both arrays refers to the same renderer. The constructor
 * requires arrays of equal length, and isEquivalent compares a single renderer's configuration and
 * selection across two results.
 */
package app.core;

import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

public final class RendererConfiguration {
    public final int rendererCount;
    public final androidx.media3.exoplayer.RendererConfiguration[] renderers;
    public final ExoTrackSelection[] streams;
    public final TrackSelectionState tracks;
    public final Object info;

    public RendererConfiguration(androidx.media3.exoplayer.RendererConfiguration[] rendererArr, ExoTrackSelection[] selections, TrackSelectionState result, Object eventDispatcher) {
        // Arrays of different lengths are rejected, keeping every index valid in both.
        Assertions2.checkArgument(rendererArr.length == selections.length);
        this.renderers = rendererArr;
        // The clone is shallow: later writes to the caller's selection array do not reach streams,
        // but the renderers array is kept as given.
        this.streams = (ExoTrackSelection[]) selections.clone();
        this.tracks = result;
        this.info = eventDispatcher;
        this.rendererCount = rendererArr.length;
    }

    public final boolean isEquivalent(RendererConfiguration other, int index) {
        // A null other gives false; either index out of range throws.
        return other != null && ArraySearch.areEqual(this.renderers[index], other.renderers[index]) && ArraySearch.areEqual(this.streams[index], other.streams[index]);
    }

    public final boolean isRendererEnabled(int index) {
        // A null configuration at an index marks that renderer as disabled.
        return this.renderers[index] != null;
    }
}
