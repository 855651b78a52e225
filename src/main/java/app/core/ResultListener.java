package app.core;

/**
 * Callback that receives a result object together with its context.
 */
public interface ResultListener {
    void onResult(Object obj, ResultContext resultContext);
}
