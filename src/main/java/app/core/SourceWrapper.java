/*
 * CountingTask over an UpstreamSource that adds nothing to its base class.
 */
package app.core;

public final class SourceWrapper extends CountingTask {
    public SourceWrapper(UpstreamSource source) {
        super(source);
    }
}
