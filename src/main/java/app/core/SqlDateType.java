/*
 * Turns a kind number into its java.sql date class once, at construction; any kind other than 0,
 * not just 1, gives Timestamp.
 */
package app.core;

/**
 * A java.sql date kind: 0 is java.sql.Date, 1 is java.sql.Timestamp.
 */
public final class SqlDateType {
    public final int kind;
    public final Class<? extends java.util.Date> dateClass;

    public SqlDateType(int kind) {
        this.kind = kind;
        this.dateClass = kind == 0 ? java.sql.Date.class : java.sql.Timestamp.class;
    }
}
