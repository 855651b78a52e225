/*
 * Value holder for the exit popup's image URL; it compares and hashes by that URL alone, so two
 * popups built from the same home data count as one.
 */
package app.core;

/** Image shown in the lobby's exit confirmation, from the home data. Equal when the URLs match. */
public final class ExitAppPopup {
    private final String imageUrl;

    public ExitAppPopup(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof ExitAppPopup && ObjectUtils.areEqual(imageUrl, ((ExitAppPopup) other).imageUrl);
    }

    /**
     * Agrees with equals because the hash comes from the URL only, and a null URL hashes to 0.
     */
    @Override
    public int hashCode() {
        return imageUrl == null ? 0 : imageUrl.hashCode();
    }

    @Override
    public String toString() {
        return "ExitAppPopup(imageUrl=" + imageUrl + ")";
    }
}
