package app.core;

import androidx.media3.decoder.CryptoConfig;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import java.util.UUID;

/**
 * A DRM session of the app's player: its state, the scheme it serves, whether clear samples may
 * play before keys arrive, whether a mime type needs a secure decoder, its error and crypto
 * config, and the event dispatchers that hold a reference to it.
 */
public interface SessionHandle {
    /** The session state; 1 is the error state. */
    int getMode();

    /** Whether clear samples may be played before the keys are loaded. */
    boolean isEnabled();

    UUID getSchemeUuid();

    /** Whether content of this mime type needs a secure decoder. */
    boolean isAllowedUrl(String mimeType);

    /** The error that put the session in the error state, or null. */
    DrmSession.DrmSessionException asBinding();

    /** The crypto config for decoding, or null when there is none. */
    CryptoConfig getSessionConfig();

    /** Takes a reference for the dispatcher (null for none). */
    void onListenerAdded(DrmSessionEventListener.EventDispatcher eventDispatcher);

    /** Releases the dispatcher's reference (null for none). */
    void onDetach(DrmSessionEventListener.EventDispatcher eventDispatcher);
}
