/*
 * Callers pick one of the two calls by the result they need back.
 */
package app.core;

/** A compiled write statement: insert returns the row id, update/delete the row count. */
public interface SqlStatement {
    long executeInsert();

    int executeUpdateDelete();
}
