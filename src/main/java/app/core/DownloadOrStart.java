/*
 * A value pair describing a game's install state; equality and hashing use both flags.
 */
package app.core;

/**
 * Start button action: start the game, downloading its pack first unless it is there.
 * alreadyInstalled tells whether the game is ready to run, packDownloaded whether its pack file
 * is on disk.
 */
public final class DownloadOrStart {
    public final boolean alreadyInstalled;
    public final boolean packDownloaded;

    public DownloadOrStart(boolean alreadyInstalled, boolean packDownloaded) {
        this.alreadyInstalled = alreadyInstalled;
        this.packDownloaded = packDownloaded;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // Only another DownloadOrStart with the same two flags is equal.
        if (!(other instanceof DownloadOrStart)) return false;
        DownloadOrStart that = (DownloadOrStart) other;
        return this.alreadyInstalled == that.alreadyInstalled && this.packDownloaded == that.packDownloaded;
    }

    @Override
    public final int hashCode() {
        // Uses Boolean.hashCode's values 1231 and 1237. Example: (true, false) gives 1231*31+1237
        // = 39398, and (false, true) gives 1237*31+1231 = 39578, so the order of the flags
        // matters.
        return (this.alreadyInstalled ? 1231 : 1237) * 31 + (this.packDownloaded ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "DownloadOrStart(alreadyInstalled=" + this.alreadyInstalled + ", packDownloaded=" + this.packDownloaded + ")";
    }
}
