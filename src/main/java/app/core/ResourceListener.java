/*
 * Release callback that receives the Glide Key and the released resource.
 */
package app.core;

import com.bumptech.glide.load.Key;

/** Told when the last user of an active image resource lets go of it. */
public interface ResourceListener {
    void onReleased(Key key, LiveResource resource);
}
