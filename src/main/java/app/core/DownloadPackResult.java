package app.core;

/**
 * Outcome of preparing a pack download; DownloadedPack carries the pack.
 */
public interface DownloadPackResult {
}
