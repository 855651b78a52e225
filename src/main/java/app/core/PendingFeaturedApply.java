/*
 * Value pairing a UI state with a data source and a request id. Equality compares ui with equals,
 * source by identity and requestId by value.
 */
package app.core;

public final class PendingFeaturedApply {
    public final DataSource source;
    public final long requestId;
    public final UiState ui;

    public PendingFeaturedApply(UiState ui, DataSource source, long requestId) {
        // ui must be non-null. source may be null and then hashes as 0.
        ui.getClass();
        this.ui = ui;
        this.source = source;
        this.requestId = requestId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return obj instanceof PendingFeaturedApply that &&
                    ObjectUtils.areEqual(this.ui, that.ui) &&
                    this.source == that.source &&
                    this.requestId == that.requestId;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // With ui hash u and source hash s, the result is (u*31 + s)*31 +
        // Long.hashCode(requestId).
        return Long.hashCode(this.requestId)
                + (((this.source == null ? 0 : this.source.hashCode()) + (this.ui.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "PendingFeaturedApply(ui=" + this.ui + ", source=" + this.source + ", requestId=" + this.requestId + ")";
    }
}
