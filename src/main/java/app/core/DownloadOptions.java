package app.core;

/**
 * One pack download for PackDownloader: the game id (also the pack's folder name), the expected
 * size in bytes and the expected MD5 (hex; empty when not checked).
 */
public final class DownloadOptions {
    public final String key;
    public final long size;
    public final String md5;

    public DownloadOptions(String key, long size, String md5) {
        this.key = key;
        this.size = size;
        this.md5 = md5;
    }
}
