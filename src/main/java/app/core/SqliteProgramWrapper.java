/*
 * Forwards each bind, clear and close straight to the wrapped SQLite program, so callers handle
 * one type whatever statement or query the program is. Parameter indexes count from 1, as SQLite
 * numbers them, and clearBindings resets every bound value at once.
 */
package app.core;

import android.database.sqlite.SQLiteProgram;

/** Binds arguments of a compiled SQLite program (1-based indexes); close releases the program. */
public class SqliteProgramWrapper {
    public final SQLiteProgram program;

    public SqliteProgramWrapper(SQLiteProgram program) {
        this.program = program;
    }

    public final void bindNull(int index) {
        this.program.bindNull(index);
    }

    public final void bindLong(int index, long value) {
        this.program.bindLong(index, value);
    }

    public final void bindDouble(int index, double value) {
        this.program.bindDouble(index, value);
    }

    /**
     * A null string goes through bindNull, since the platform program rejects a null value here;
     * the same holds for bindBlob.
     */
    public final void bindString(int index, String value) {
        this.program.bindString(index, value);
    }

    public final void bindBlob(int index, byte[] value) {
        this.program.bindBlob(index, value);
    }

    public final void clearBindings() {
        this.program.clearBindings();
    }

    public final void close() {
        this.program.close();
    }
}
