/*
 * Action that, when run, hands an EditText to EmojiTextWatcher.reprocessOnAttach with argument 1.
 */
package app.core;

import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class ShowKeyboardTask extends AbstractAction {

    /**
     * Weak, so a pending task does not keep the view alive.
     */
    public final WeakReference editTextRef;

    public ShowKeyboardTask(EditText editText) {
        this.editTextRef = new WeakReference<>(editText);
    }

    @Override // app.core.AbstractAction
    public final void execute() {
        // get() returns null once the EditText has been collected, and that null is passed on.
        EmojiTextWatcher.reprocessOnAttach((EditText) this.editTextRef.get(), 1);
    }
}
