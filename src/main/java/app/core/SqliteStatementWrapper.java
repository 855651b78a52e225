/*
 * Adapts an Android SQLiteStatement to the SqlStatement interface by forwarding two calls.
 * executeInsert returns the new row id, or -1 on failure. executeUpdateDelete returns the number
 * of rows affected.
 */
package app.core;

import android.database.sqlite.SQLiteStatement;

public final class SqliteStatementWrapper extends SqliteProgramWrapper implements SqlStatement {
    public final SQLiteStatement statement;

    public SqliteStatementWrapper(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    public final long executeInsert() {
        return this.statement.executeInsert();
    }

    public final int executeUpdateDelete() {
        return this.statement.executeUpdateDelete();
    }
}
