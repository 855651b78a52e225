/*
 * Keeps one fixed ServiceSource plus two volatile cache slots that this class itself never fills.
 */
package app.core;

public final class ServiceHolder {
    public volatile DatabaseHolder cachedPolicy;
    public final ServiceSource source;
    public volatile ActionModeAdapter cachedCallbacks;

    public ServiceHolder(ServiceSource source) {
        this.source = source;
    }
}
