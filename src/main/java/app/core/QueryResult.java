/*
 * A mutable row holder. kind is fixed at creation; value, code and expired start at null, 0 and 0
 * and are filled in as the row is read.
 */
package app.core;

/** One row read from the open id content provider: value, result code and expiry time. */
public final class QueryResult {
    /** Which query the row answers (3: the "supported" query). */
    public final int kind;
    public Object value;
    public int code;
    public long expired;

    public QueryResult(int kind) {
        this.kind = kind;
    }
}
