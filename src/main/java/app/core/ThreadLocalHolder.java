package app.core;

/**
 * A ThreadLocal whose initial value kind picks: 0 gives each thread its own java.util.Random.
 */
public class ThreadLocalHolder extends ThreadLocal {
    public final int kind;

    public ThreadLocalHolder(int kind) {
        this.kind = kind;
    }

    @Override
    protected Object initialValue() {
        switch (this.kind) {
            case 0:
                return new java.util.Random();
            default:
                return null;
        }
    }

    /**
     * Raw shared ThreadLocal. Each thread sees its own value, which starts as null.
     */
    public static final ThreadLocal threadLocal = new ThreadLocal<>();
}
