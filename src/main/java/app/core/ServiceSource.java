package app.core;

/** Where a ServiceHolder gets what it caches. */
public interface ServiceSource {
}
