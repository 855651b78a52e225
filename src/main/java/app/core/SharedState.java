package app.core;

/**
 * One pool instance shared by the whole process.
 */
public final class SharedState {
    public static final ObjectPool pool = new ObjectPool(11);
}
