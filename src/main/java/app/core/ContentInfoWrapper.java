/*
 * Wraps a ContentInfoCompat, exposing its platform ContentInfo and delegating toString to it.
 */
package app.core;

import android.view.ContentInfo;

import androidx.core.view.ContentInfoCompat;

import java.util.Objects;

public final class ContentInfoWrapper {
    public final ContentInfoCompat compat;

    public ContentInfoWrapper(ContentInfoCompat compat) {
        this.compat = compat;
    }

    public final ContentInfo toContentInfo() {
        ContentInfo c = this.compat.toContentInfo();
        // Fails fast with NullPointerException if the compat object yields no platform
        // ContentInfo.
        Objects.requireNonNull(c);
        return c;
    }

    @Override
    public final String toString() {
        return this.compat.toString();
    }
}
