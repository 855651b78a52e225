/*
 * A value-like card: equality and hash go by imageUrl alone, so two cards with the same URL count
 * as equal.
 */
package app.core;

/**
 * A screenshot card; imageUrl must not be null.
 */
public final class ScreenshotItem extends DescriptionItem {
    public final String imageUrl;

    public ScreenshotItem(String imageUrl) {
        // A null URL fails fast with a NullPointerException, so equals and hashCode need no null
        // checks.
        imageUrl.getClass();
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof ScreenshotItem && imageUrl.equals(((ScreenshotItem) other).imageUrl));
    }

    @Override
    public int hashCode() {
        return imageUrl.hashCode();
    }

    @Override
    public String toString() {
        return "ScreenshotItem(imageUrl=" + imageUrl + ")";
    }
}
