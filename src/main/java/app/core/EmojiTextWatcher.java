/*
 * Keeps an EditText's emoji rendering in step with EmojiCompat. onTextChanged processes newly
 * inserted text once EmojiCompat is loaded. While the load state is 0 or 3, it registers
 * emojiWatcher as an init callback instead. reprocessOnAttach redoes the whole text after a
 * successful load and keeps the cursor or selection.
 */
package app.core;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextWatcher implements TextWatcher {

    public final EditText mEditText;
    /**
     * Created on the first change seen before loading ends and reused afterwards;
     * registerInitCallback still runs on every such change.
     */
    public ShowKeyboardTask emojiWatcher;
    /**
     * Starts true; when false, onTextChanged does nothing.
     */
    public boolean mEnabled;

    public EmojiTextWatcher(EditText editText) {
        super();
        mEditText = editText;
        mEnabled = true;
    }

    /**
     * Reprocesses the {@link Editable} content of {@code editText} for emojis once loading has
     * succeeded, keeping the selection.
     */
    public static void reprocessOnAttach(EditText editText, int loadState) {
        if (loadState != 1 // loading succeeded
                || editText == null || !editText.isAttachedToWindow()) {
            return;
        }
        final Editable editable = editText.getEditableText();
        final int selectionStart = Selection.getSelectionStart(editable);
        final int selectionEnd = Selection.getSelectionEnd(editable);

        // Processes the whole text rather than a changed range; a null editable gives an end of 0.
        EmojiCompat.get().process(editable, 0, editable == null ? 0 : editable.length());


        // restore the selection
        if (selectionStart >= 0 && selectionEnd >= 0) {
            Selection.setSelection(editable, selectionStart, selectionEnd);
        } else if (selectionStart >= 0) {
            Selection.setSelection(editable, selectionStart);
        } else if (selectionEnd >= 0) {
            Selection.setSelection(editable, selectionEnd);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final EditText editText = mEditText;
        // Text changes in a layout preview are ignored entirely.
        if (editText.isInEditMode()) {
            return;
        }
        if (!mEnabled
                || !EmojiCompat.isConfigured()
                || before > count // more text removed than added
                || !(s instanceof Spannable)) {
            return;
        }
        int loadState = EmojiCompat.get().getLoadState();
        if (loadState == 1) {
            final Spannable spannable = (Spannable) s;
            // Only the inserted range from start to start + count is processed.
            EmojiCompat.get().process(spannable, start, start + count);
            return;
        }
        // Any other load state, such as 2, leaves the text unprocessed and registers no callback.
        if (loadState != 0 && loadState != 3) {
            return;
        }
        final EmojiCompat emojiCompat = EmojiCompat.get();
        // add watcher only once
        if (this.emojiWatcher == null) {
            this.emojiWatcher = new ShowKeyboardTask(editText);
        }
        emojiCompat.registerInitCallback(this.emojiWatcher);
    }
}
