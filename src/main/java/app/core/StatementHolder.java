/*
 * Gives a shared statement holder a fixed SQL string: createQuery returns the query passed at
 * construction every time it is asked.
 */
package app.core;

import com.mivivia.android.data.db.AppDatabase;

/** A shared statement holder whose SQL is fixed when it is made. */
public class StatementHolder extends SharedStatementHolder {
    public final String query;

    public StatementHolder(AppDatabase database, String query) {
        super(database);
        this.query = query;
    }

    @Override
    public final String createQuery() {
        return this.query;
    }
}
