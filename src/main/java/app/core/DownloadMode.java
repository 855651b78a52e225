/*
 * The loading phase the start button shows: fetching the package, or unpacking one that is already
 * downloaded.
 */
package app.core;

public enum DownloadMode {
    Download,

    Unpack
}
