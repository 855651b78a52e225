/*
 * An immutable pair built by Checks.loadChannelInfo, which never passes an empty id; key may be
 * empty.
 */
package app.core;

/** Channel id and signing key of the operator authentication, as supplied at run time. */
public final class ChannelInfo {
    public final String id;
    public final String key;

    public ChannelInfo(String id, String key) {
        this.id = id;
        this.key = key;
    }
}
