package app.core;

import android.view.ContentInfo;

import java.util.Objects;

public final class ContentInfoWrapper {
    public final ContentInfoSource compat;

    public ContentInfoWrapper(ContentInfoSource compat) {
        this.compat = compat;
    }

    /**
     * Throws NullPointerException instead of returning null when the source has no ContentInfo.
     */
    public final ContentInfo toContentInfo() {
        ContentInfo c = this.compat.getContentInfo();
        Objects.requireNonNull(c);
        return c;
    }

    @Override
    public final String toString() {
        return this.compat.toString();
    }
}
