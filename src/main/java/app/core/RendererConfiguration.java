package app.core;

public final class RendererConfiguration {
    public final int rendererCount;
    public final RendererSettings[] renderers;
    public final ExposedTrackSelection[] streams;
    public final TrackSelectionState trackSelectorResult;
    public final Object info;

    public RendererConfiguration(RendererSettings[] rendererArr, ExposedTrackSelection[] selections, TrackSelectionState result, SelectionInfo eventDispatcher) {
        // Renderer and selection arrays must be the same length.
        Assertions2.checkArgument(rendererArr.length == selections.length);
        this.renderers = rendererArr;
        // Only the selections array is copied, and shallowly; the renderers array is shared with
        // the caller.
        this.streams = (ExposedTrackSelection[]) selections.clone();
        this.trackSelectorResult = result;
        this.info = eventDispatcher;
        this.rendererCount = rendererArr.length;
    }

    public final boolean isEquivalent(RendererConfiguration other, int index) {
        // Compares one index only; a null other gives false, and index must be below
        // rendererCount.
        return other != null && ArraySearch.areEqual(this.renderers[index], other.renderers[index]) && ArraySearch.areEqual(this.streams[index], other.streams[index]);
    }

    public final boolean isRendererEnabled(int index) {
        // A null renderer slot means that renderer is disabled.
        return this.renderers[index] != null;
    }
}
