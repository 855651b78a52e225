/*
 * Holds three immutable values set once by the constructor. toString prints each with its name.
 */
package app.core;

/** Outcome of a pack pipeline run: the plain size, the time it took and the plain SHA-256 (lower case). */
public final class PipelineResult {
    public final long plainSize;
    public final long elapsedMs;
    public final String plainSha256;

    public PipelineResult(long plainSize, long elapsedMs, String plainSha256) {
        this.plainSize = plainSize;
        this.elapsedMs = elapsedMs;
        this.plainSha256 = plainSha256;
    }

    @Override
    public String toString() {
        return "PipelineResult(plainSize=" + plainSize + ", elapsedMs=" + elapsedMs + ", plainSha256=" + plainSha256 + ")";
    }
}
