/*
 * ProgressInfo value recording a progress number, a launch phase, a game id and a message, with
 * value equality over all four.
 */
package app.core;

public final class SetPhase implements ProgressInfo {
    public final int progress;
    public final LaunchPhase phase;
    public final String gameId;
    public final String message;

    /**
     * Arguments come as progress, gameId, message, phase, unlike the toString order; gameId and
     * message are both Strings, so swapping them still compiles.
     */
    public SetPhase(
            final int progress,
            final String gameId,
            final String message,
            final LaunchPhase phase
    ) {
        this.phase = phase;
        this.gameId = gameId;
        this.progress = progress;
        this.message = message;
    }

    @Override public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof SetPhase)) return false;
        SetPhase setPhase = (SetPhase) o;

        // phase is compared by identity rather than by equals.
        if (this.phase != setPhase.phase) return false;
        if (!ObjectUtils.areEqual(this.gameId, setPhase.gameId)) return false;
        if (this.progress != setPhase.progress) return false;
        if (!ObjectUtils.areEqual(this.message, setPhase.message)) return false;

        return true;
    }

    @Override public int hashCode() {
        // phase must be non-null to hash. A null gameId or message contributes 0, matching equals,
        // which accepts nulls in those fields.
        int result = this.phase.hashCode();
        result = 31 * result + (this.gameId == null ? 0 : this.gameId.hashCode());
        result = 31 * result + this.progress;
        result = 31 * result + (this.message == null ? 0 : this.message.hashCode());
        return result;
    }

    @Override public String toString() {
        return "SetPhase(phase=" + this.phase + ", gameId=" + this.gameId + ", progress=" + this.progress + ", message=" + this.message + ')';
    }
}
