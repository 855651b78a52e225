/*
 * Casts owner according to kind. Kind 0 uses a ContentAdapter's target FrameLayout with code 1,
 * and kind 1 uses a DataHolder's first GameDetailPrimaryButton with code 5. Any other kind uses a
 * MultiStateHolder's state, a TV GameDetailPrimaryButton, with code 11. A kind that does not match
 * owner's actual type throws ClassCastException in onShow. View.post defers the runnable to the
 * view's message queue, so it runs after onShow returns.
 */
package app.core;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.mivivia.android.feature.gamedetail.view.GameDetailPrimaryButton;

/**
 * After the dialog shows, posts a UiTaskRunnable to the owner's view. kind selects the owner
 * type and the action code.
 */
public final class ShowListener implements DialogInterface.OnShowListener {

    public final int kind;
    public final Object owner;

    public ShowListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int i = kind;
        Object obj = owner;
        switch (i) {
            case 0:
                ContentAdapter adapter = (ContentAdapter) obj;
                ((FrameLayout) adapter.target).post(new UiTaskRunnable(1, adapter));
                break;
            case 1:
                DataHolder holder = (DataHolder) obj;
                ((GameDetailPrimaryButton) holder.first).post(new UiTaskRunnable(5, holder));
                break;
            default:
                MultiStateHolder holder3 = (MultiStateHolder) obj;
                ((com.mivivia.android.core.ui.tv.view.GameDetailPrimaryButton) holder3.state).post(new UiTaskRunnable(11, holder3));
                break;
        }
    }
}
