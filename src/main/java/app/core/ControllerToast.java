/*
 * Immutable toast record holding an id, a connection state, a message, an optional player number,
 * creation and dismissal timestamps, and whether to animate its entry. Equality and hashing cover
 * all seven fields. Because no field can be reassigned, copyWithAnimateEnter produces a changed
 * copy instead.
 */
package app.core;

public final class ControllerToast {
    public final String id;
    public final ConnectionState type;
    public final CharSequence message;
    public final Integer playerNo;
    public final long createdAtMs;
    public final long dismissAtMs;
    public final boolean animateEnter;

    public ControllerToast(final String id, final ConnectionState type, final CharSequence message, final Integer playerNo, final long createdAtMs, final long dismissAtMs, final boolean animateEnter) {
        this.id = id;
        this.type = type;
        this.message = message;
        this.playerNo = playerNo;
        this.createdAtMs = createdAtMs;
        this.dismissAtMs = dismissAtMs;
        this.animateEnter = animateEnter;
    }

    /**
     * Returns a new toast with every field taken from the given one except animateEnter; the given
     * toast stays as it was.
     */
    public static ControllerToast copyWithAnimateEnter(ControllerToast $this$copyWithAnimateEnter, boolean animateEnter) {
        return new ControllerToast($this$copyWithAnimateEnter.id, $this$copyWithAnimateEnter.type, $this$copyWithAnimateEnter.message, $this$copyWithAnimateEnter.playerNo, $this$copyWithAnimateEnter.createdAtMs, $this$copyWithAnimateEnter.dismissAtMs, animateEnter);
    }

    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof ControllerToast)) return false;
        ControllerToast that = (ControllerToast) o;
        if (!ObjectUtils.areEqual(this.id, that.id)) return false;
        // type is compared by identity, so two distinct ConnectionState objects never count as
        // equal here, even if their own equals would say so.
        if (this.type != that.type) return false;
        if (!ObjectUtils.areEqual(this.message, that.message)) return false;
        if (!ObjectUtils.areEqual(this.playerNo, that.playerNo)) return false;
        if (this.createdAtMs != that.createdAtMs) return false;
        if (this.dismissAtMs != that.dismissAtMs) return false;
        if (this.animateEnter != that.animateEnter) return false;
        return true;
    }

    public int hashCode() {
        // Calls hashCode on id, type and message directly, so hashing needs all three to be
        // non-null; playerNo alone may be null, and then it adds 0.
        int result = this.id.hashCode();
        result = 31 * result + this.type.hashCode();
        result = 31 * result + this.message.hashCode();
        result = 31 * result + (this.playerNo == null ? 0 : this.playerNo.hashCode());
        // Long.hashCode folds the 64-bit value into 32 bits by xoring its high and low halves.
        result = 31 * result + Long.hashCode(this.createdAtMs);
        result = 31 * result + Long.hashCode(this.dismissAtMs);
        result = 31 * result + Boolean.hashCode(this.animateEnter);
        return result;
    }

    public String toString() {
        return "ControllerToastItem(id=" + this.id + ", type=" + this.type + ", message=" + this.message + ", playerNo=" + this.playerNo + ", createdAtMs=" + this.createdAtMs + ", dismissAtMs=" + this.dismissAtMs + ", animateEnter=" + this.animateEnter + ')';
    }
}
