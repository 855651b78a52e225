/*
 * A callback contract for consumers of successive ChunkWindow values.
 */
package app.core;

/** Receives chunk windows one at a time. */
public interface ChunkWindowHandler {
    void handle(ChunkWindow window);
}
