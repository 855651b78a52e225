/*
 * Holds the local column (from) and the referenced column (to) of one foreign key column pair, and
 * compares rows by subtracting their ids and positions.
 */
package app.core;

/**
 * One row of `PRAGMA foreign_key_list`: a column pair of foreign key id, at position seq within
 * that key. Rows sort by key id, then by position, so the columns of one key come together and in
 * order.
 */
public final class ForeignKeyInfo implements Comparable<ForeignKeyInfo> {
    public final String from;
    public final int id;
    public final int sequence;
    public final String to;

    public ForeignKeyInfo(String from, int id, int sequence, String to) {
        this.from = from;
        this.id = id;
        this.sequence = sequence;
        this.to = to;
    }

    @Override
    public int compareTo(ForeignKeyInfo other) {
        // For id 1 seq 2 against id 1 seq 0 the ids tie and the result is 2, so seq 0 sorts first;
        // id 3 against id 1 gives 2 without looking at seq.
        int byId = this.id - other.id;
        return byId == 0 ? this.sequence - other.sequence : byId;
    }
}
