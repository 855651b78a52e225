/*
 * Leanback PresenterSelector that returns the same Presenter for every item, ignoring the item
 * passed in.
 */
package app.core;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

public final class ConstantProvider extends PresenterSelector {
    public final Presenter constant;
    
    public ConstantProvider(final Presenter constant) {
        super();
        this.constant = constant;
    }
    
    @Override
    public final Presenter getPresenter(final Object o) {
        return this.constant;
    }
}
