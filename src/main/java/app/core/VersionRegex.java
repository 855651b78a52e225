/*
 * Holds a LogTag built from a pattern for three dot-separated numbers.
 */
package app.core;

public abstract class VersionRegex {
    public static final LogTag versionPattern = new LogTag("^\\d+\\.\\d+\\.\\d+$");
}
