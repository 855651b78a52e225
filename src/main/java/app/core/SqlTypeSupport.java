/*
 * Checks at class load whether java.sql.Date exists and, if it does, exposes Gson's SQL date, time
 * and timestamp adapter factories. Otherwise all three factories stay null and sqlDatesAvailable
 * is false, so callers should check the flag before using them.
 */
package app.core;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.sql.SqlTypesSupport;

public abstract class SqlTypeSupport {
    public static final boolean sqlDatesAvailable;
    public static TypeAdapterFactory dateAdapter;
    public static TypeAdapterFactory timeAdapter;
    public static TypeAdapterFactory timestampAdapter;

    static {
        boolean available;
        try {
            // Class.forName also initializes the class. A ClassNotFoundException, such as on a
            // runtime without java.sql, selects the branch that leaves the adapters null.
            Class.forName("java.sql.Date");
            available = true;
        } catch (ClassNotFoundException ignored) {
            available = false;
        }
        sqlDatesAvailable = available;
        if (available) {
            // Instances are created for their side effects only.
            new SqlDateType(0);
            new SqlDateType(1);
            dateAdapter = SqlTypesSupport.DATE_FACTORY;
            timeAdapter = SqlTypesSupport.TIME_FACTORY;
            timestampAdapter = SqlTypesSupport.TIMESTAMP_FACTORY;
        } else {
            dateAdapter = null;
            timeAdapter = null;
            timestampAdapter = null;
        }
    }
}
