package app.core;

/**
 * The owner object one ScratchBuffer shape keeps in data, with size beside it. No code in the
 * tree reads members of it; the buffer only holds it.
 */
public interface SourceManager {
}
