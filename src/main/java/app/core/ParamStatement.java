/*
 * Reusable SQLite query holder that records bind values by index and replays them onto another
 * program, with a pool of spare instances keyed by size. obtain takes the smallest pooled
 * statement whose capacity covers the argument count, or builds a new one, and sets the SQL and
 * count. Callers then bind values, pass the statement to the database, which calls bindTo, and
 * return it with release. The pool has its own lock, but an instance is not synchronized.
 */
package app.core;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class ParamStatement implements SupportSQLiteQuery, SupportSQLiteProgram {
    /**
     * Keyed by capacity, so at most one spare statement per capacity is held. Releasing a second
     * one of the same size replaces the first.
     */
    public static final TreeMap<Integer, ParamStatement> POOL = new TreeMap<>();
    public final int capacity;
    public volatile String sqlText;
    /**
     * Number of arguments the current query uses. It can be less than capacity when a larger
     * pooled statement was reused.
     */
    public int bindCount;

    /**
     * Bind type per index: 0 unbound, 1 null, 2 long, 3 double, 4 string, 5 blob.
     */
    public final int[] types;

    public final long[] longs;

    public final double[] doubles;

    public final String[] strings;
    public final byte[][] blobs;

    public ParamStatement(int i) {
        this.capacity = i;
        // slot 0 is unused, bind indexes start at 1
        int size = i + 1;
        this.types = new int[size];
        this.longs = new long[size];
        this.doubles = new double[size];
        this.strings = new String[size];
        this.blobs = new byte[size][];
    }

    public static final ParamStatement obtain(int i, String str) {
        TreeMap<Integer, ParamStatement> treeMap = POOL;
        synchronized (treeMap) {
            // ceilingEntry picks the smallest capacity of at least i. For example, with pooled
            // capacities 2 and 8, asking for 3 takes the 8 and removes it from the pool.
            Map.Entry<Integer, ParamStatement> ceilingEntry = treeMap.ceilingEntry(Integer.valueOf(i));
            if (ceilingEntry != null) {
                treeMap.remove(ceilingEntry.getKey());
                ParamStatement value = ceilingEntry.getValue();
                // Values bound during an earlier use stay in the arrays until they are overwritten
                // or clearBindings runs.
                value.sqlText = str;
                value.bindCount = i;
                return value;
            }
        }
        // Built outside the lock, with a capacity equal to i exactly.
        ParamStatement paramStatement = new ParamStatement(i);
        paramStatement.sqlText = str;
        paramStatement.bindCount = i;
        return paramStatement;
    }

    @Override
    public final void bindTo(SupportSQLiteProgram program) {
        int[] bindTypes = this.types;
        int count = this.bindCount;
        int index = 1;
        // Replays slots 1 through bindCount in order. Unbound slots (type 0) get no bind call, and
        // a count of 0 binds nothing.
        if (1 <= count) {
            while (true) {
                int type = bindTypes[index];
                switch (type) {
                    case 1:
                        program.bindNull(index);
                        break;
                    case 2:
                        program.bindLong(index, this.longs[index]);
                        break;
                    case 3:
                        program.bindDouble(index, this.doubles[index]);
                        break;
                    case 4:
                        String str = this.strings[index];
                        if (str != null) {
                            program.bindString(index, str);
                            break;
                        } else {
                            // A string or blob slot holding null stops the replay at that index
                            // after Checks.illegalArgument is called.
                            Checks.illegalArgument("Required value was null.");
                            return;
                        }
                    case 5:
                        byte[] bytes = this.blobs[index];
                        if (bytes != null) {
                            program.bindBlob(index, bytes);
                            break;
                        } else {
                            Checks.illegalArgument("Required value was null.");
                            return;
                        }
                    default:
                        break;
                }
                if (index == count) {
                    return;
                }
                index++;
            }
        }
    }

    @Override
    public final String getSql() {
        String str = this.sqlText;
        if (str != null) {
            return str;
        }
        Checks.illegalState("Required value was null.");
        return null;
    }

    @Override
    public final int getArgCount() {
        return this.bindCount;
    }

    /**
     * Forgets every bound value: all indexes go back to unbound.
     */
    @Override
    public final void clearBindings() {
        // longs and doubles keep their old contents, but resetting the types to 0 stops them from
        // being bound.
        Arrays.fill(this.types, 0);
        Arrays.fill(this.strings, null);
        Arrays.fill(this.blobs, null);
    }

    @Override
    public final void close() {
    }

    @Override
    public final void bindString(int i, String str) {
        this.types[i] = 4;
        this.strings[i] = str;
    }

    @Override
    public final void bindNull(int i) {
        this.types[i] = 1;
    }

    @Override
    public final void bindDouble(int i, double d) {
        this.types[i] = 3;
        this.doubles[i] = d;
    }

    @Override
    public final void bindLong(int i, long j) {
        this.types[i] = 2;
        this.longs[i] = j;
    }

    @Override
    public final void bindBlob(int i, byte[] bArr) {
        this.types[i] = 5;
        this.blobs[i] = bArr;
    }

    public final void release() {
        TreeMap<Integer, ParamStatement> treeMap = POOL;
        synchronized (treeMap) {
            // Filed under its capacity, not its current bindCount, so a later obtain for any count
            // up to that capacity can reuse it.
            treeMap.put(Integer.valueOf(this.capacity), this);
            if (treeMap.size() > 15) {
                // trim the pool, dropping the largest statements first
                int size = treeMap.size() - 10;
                int removed = 0;
                Iterator<Integer> it = treeMap.descendingKeySet().iterator();
                while (removed < size) {
                    it.next();
                    it.remove();
                    removed++;
                }
            }
        }
    }

}
