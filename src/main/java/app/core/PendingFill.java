/*
 * Value object for a pending page fill, keyed by tab key, page index and generation, plus the fill
 * task. equals and hashCode both use all four fields, so equal instances collapse in hash-based
 * sets and maps.
 */
package app.core;

public final class PendingFill {

    public final String tabKey;

    public final int pageIndex;

    public final long generation;

    public final Task fill;

    public PendingFill(String tabKey, int pageIndex, long generation, Task fill) {
        this.tabKey = tabKey;
        this.pageIndex = pageIndex;
        this.generation = generation;
        this.fill = fill;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PendingFill) {
                PendingFill pendingFill = (PendingFill) o;
                // tabKey and fill are used without null checks, so both must be non-null for
                // equals and hashCode.
                if (this.tabKey.equals(pendingFill.tabKey)
                        && this.pageIndex == pendingFill.pageIndex
                        && this.generation == pendingFill.generation
                        && this.fill.equals(pendingFill.fill)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier chain; the long generation is folded by XOR-ing its high
        // and low 32 bits, as Long.hashCode does.
        int hash = (this.tabKey.hashCode() * 31 + this.pageIndex);
        long gen = this.generation;
        int genHash = hash * 31 + (int) (gen ^ (gen >>> 32));
        return genHash * 31 + this.fill.hashCode();
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PendingFill(tabKey=").append(this.tabKey);
        builder.append(", pageIndex=").append(this.pageIndex);
        builder.append(", generation=").append(this.generation);
        builder.append(", fill=").append(this.fill);
        builder.append(")");
        return builder.toString();
    }
}
