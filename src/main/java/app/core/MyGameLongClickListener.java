/*
 * Handles a long press on one card by asking the adapter's visibilityProvider which branch to
 * take. When it returns true, the adapter's listener gets this game; otherwise the adapter's
 * clickProvider runs.
 */
package app.core;

import android.view.View;

/**
 * Long press on a "my game" card: outside delete mode it turns delete mode on; inside it selects
 * the pressed game like a tap does.
 */
public final class MyGameLongClickListener implements View.OnLongClickListener {
    public final MyGameCardAdapter adapter;
    public final GameUiModel game;

    public MyGameLongClickListener(MyGameCardAdapter adapter, GameUiModel game) {
        this.adapter = adapter;
        this.game = game;
    }

    @Override
    public final boolean onLongClick(View view) {
        if ((Boolean) this.adapter.visibilityProvider.invoke()) {
            this.adapter.listener.invoke(this.game);
        } else {
            this.adapter.clickProvider.invoke();
        }
        // Returning true consumes the press, so Android does not also deliver it as a click.
        return true;
    }
}
