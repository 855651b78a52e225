package app.core;

/**
 * Adds nothing to kotlin.Function; serves as a type marker.
 */
public interface CacheableLoader extends kotlin.Function {
}
