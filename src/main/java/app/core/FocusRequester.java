/*
 * Runnable that, when run, requests focus on the focusView of the held FocusHolder. Both mode
 * branches do the same thing, so mode does not change what run does.
 */
package app.core;

public final class FocusRequester implements Runnable
{
    public final int mode;
    public final FocusHolder view;
    
    public FocusRequester(final FocusHolder view, final int mode) {
        this.mode = mode;
        this.view = view;
    }
    
    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                final FocusHolder view = this.view;
                view.focusView.requestFocus();
                return;
            }
            case 0: {
                final FocusHolder view2 = this.view;
                view2.focusView.requestFocus();
                return;
            }
        }
    }
}
