/*
 * Joins the Media3 player, media-source and DRM-session listener interfaces, so one implementing
 * object can be registered as all three.
 */
package app.core;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public interface CombinedCallbacks extends Player.Listener, MediaSourceEventListener, DrmSessionEventListener {
}
