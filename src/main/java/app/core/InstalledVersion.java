/*
 * Immutable pair of strings with a readable toString. It defines no equals or hashCode, so two
 * instances are equal only when they are the same object.
 */
package app.core;

/**
 * The version of a game installed on this device and where it was read from ("file" or "prefs");
 * both null when the game is not installed.
 */
public final class InstalledVersion {
    public final String version;
    public final String source;

    public InstalledVersion(String version, String source) {
        this.version = version;
        this.source = source;
    }

    @Override
    public String toString() {
        return "InstalledVersion(version=" + version + ", source=" + source + ")";
    }
}
