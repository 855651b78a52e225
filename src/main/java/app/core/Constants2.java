/*
 * Exposes one shared ContentAdapter instance as an interface constant.
 */
package app.core;

public interface Constants2 {
    public static final ContentAdapter SHARED = new ContentAdapter(13);
}
