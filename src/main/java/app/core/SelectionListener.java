package app.core;

/**
 * Both hooks do nothing by default, so a subclass overrides only the ones it needs.
 */
public abstract class SelectionListener {
    public void onStarted(ViewHolder item, int position) {
    }

    public void onFinished(ViewHolder item, int position) {
    }
}
