package app.core;

public abstract class SqlTypeSupport {
    public static final boolean sqlDatesAvailable;
    public static AdapterFactory dateAdapter;
    public static AdapterFactory timeAdapter;
    public static AdapterFactory timestampAdapter;

    static {
        // Probes for java.sql.Date so this class still loads where java.sql is absent.
        boolean available;
        try {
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
            dateAdapter = SqlDateAdapter.DATE_FACTORY;
            timeAdapter = SqlDateAdapter.TIME_FACTORY;
            timestampAdapter = SqlTimestampAdapter.FACTORY;
        } else {
            // Without java.sql all three adapters stay null, so callers must check
            // sqlDatesAvailable first.
            dateAdapter = null;
            timeAdapter = null;
            timestampAdapter = null;
        }
    }
}
