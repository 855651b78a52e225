/*
 * Holds a kind tag beside a static formatter that masks client ids before they are logged.
 */
package app.core;

/**
 * Companion helpers of the UDP ping handler. Log lines show a client id only in shortened form:
 * its first and last three characters.
 */
public final class SharedCompanion {
    public final int kind;

    public SharedCompanion(int kind) {
        this.kind = kind;
    }

    /** "abcdef123456" gives "abc...456"; ids of six characters or fewer are shown as "***". */
    public static String formatClientId(String clientId) {
        if (clientId == null) {
            return "null";
        }
        int length = clientId.length();
        // For an id of six or fewer characters, the first and last three would make up all of it,
        // so such ids are hidden outright. Seven characters, "abcdefg", give "abc...efg".
        if (length <= 6) {
            return "***";
        }
        return clientId.substring(0, 3) + "..." + clientId.substring(length - 3);
    }
}
