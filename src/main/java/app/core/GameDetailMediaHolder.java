/*
 * Leanback view holder that keeps a media card's binding and hands its root view to the Presenter
 * holder.
 */
package app.core;

import android.view.View;

import androidx.leanback.widget.Presenter;

/**
 * Holder of a game-detail media card (description text, screenshot or welfare picture).
 */
public final class GameDetailMediaHolder extends Presenter.ViewHolder {
    public final ApiGateway binding;

    public GameDetailMediaHolder(ApiGateway binding) {
        super((View) binding.root);
        this.binding = binding;
    }
}
