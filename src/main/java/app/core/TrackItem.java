/*
 * Immutable record of one candidate track, built by code that already knows the renderer, group
 * and support level. The format is looked up once, in the constructor.
 */
package app.core;

import androidx.media3.common.Format;

/**
 * One track offered to track selection: where it is (renderer, group, index in the group), its
 * format, the selection parameters in force and how well the renderer supports it.
 */
public final class TrackItem {
    public final int rendererIndex;
    public final TrackGroupInfo trackGroup;
    public final int trackIndex;
    public final Format format;
    public final androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters parameters;
    public final int formatSupport;

    public TrackItem(int rendererIndex, TrackGroupInfo trackGroup, int trackIndex,
            androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters parameters, int formatSupport) {
        this.rendererIndex = rendererIndex;
        this.trackGroup = trackGroup;
        this.trackIndex = trackIndex;
        // Read from the wrapped media3 track group at construction, so trackIndex must be a valid
        // index in that group or getFormat fails.
        this.format = trackGroup.trackGroup.getFormat(trackIndex);
        this.parameters = parameters;
        this.formatSupport = formatSupport;
    }
}
