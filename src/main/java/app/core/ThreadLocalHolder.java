package app.core;

public abstract class ThreadLocalHolder {

    /**
     * Raw shared ThreadLocal. Each thread sees its own value, which starts as null.
     */
    public static final ThreadLocal threadLocal = new ThreadLocal<>();
}
