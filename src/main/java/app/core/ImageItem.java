/*
 * Value type compared by url alone. Through Objects.equals and Objects.hashCode, a null url equals
 * another null url and hashes to 0.
 */
package app.core;

import java.util.Objects;

/** A still image for the detail hero area. */
public final class ImageItem extends MediaItem {
    public final String url;

    public ImageItem(String url) {
        super();
        this.url = url;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof ImageItem && Objects.equals(this.url, ((ImageItem) obj).url));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(url);
    }

    @Override
    public String toString() {
        return "ImageItem(url=" + url + ")";
    }
}
