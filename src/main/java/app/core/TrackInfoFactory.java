/*
 * Contract mapping a renderer index, group and support array to items.
 */
package app.core;

/** Builds the track items of one track group for a track selector. */
public interface TrackInfoFactory {
    java.util.List buildItems(int rendererIndex, TrackGroupInfo trackGroup, int[] support);
}
