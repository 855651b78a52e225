/*
 * A video media item holding a URL and a poster URL, with value equality over both.
 */
package app.core;

public final class VideoItem extends MediaItem {
    public final String posterUrl;
    public final String url;

    public VideoItem(String url, String posterUrl) {
        super();
        this.url = url;
        this.posterUrl = posterUrl;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VideoItem) {
                VideoItem videoItem = (VideoItem) obj;
                // Two items are equal only when both their url and their posterUrl match.
                if (ObjectUtils.equal(this.url, videoItem.url) && this.posterUrl.equals(videoItem.posterUrl)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is url's hash times 31 plus posterUrl's hash, so both must be non-null here.
        int hashCode = this.url.hashCode() * 31;
        return this.posterUrl.hashCode() + hashCode;
    }

    @Override
    public final String toString() {
        // Prints with the prefix Video rather than the class name.
        return "Video(url=" + this.url + ", posterUrl=" + this.posterUrl + ")";
    }
}
