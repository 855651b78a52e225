/*
 * TextView content receiver that pastes clip items into the view's Editable. Content whose source
 * is 2 (SOURCE_INPUT_METHOD) is returned unchanged. Otherwise the first non-null item replaces the
 * selection, each later item goes after it on a new line, and null is returned.
 */
package app.core;

import androidx.core.view.ContentInfoCompat;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

public final class TextViewContentReceiver implements ReceiveContentListener {
    @Override // app.core.ReceiveContentListener
    public final ContentInfoWrapper onReceiveContent(View view, ContentInfoWrapper contentInfoWrapper) {
        if (Log.isLoggable("ReceiveContent", 3)) {
            Objects.toString(contentInfoWrapper);
        }
        ContentInfoCompat contentInfoCompat = contentInfoWrapper.compat;
        if (contentInfoCompat.getSource() == 2) {
            return contentInfoWrapper;
        }
        ClipData clip = contentInfoCompat.getClip();
        int flags = contentInfoCompat.getFlags();
        TextView textView = (TextView) view;
        Editable editable = (Editable) textView.getText();
        Context context = textView.getContext();
        boolean z = false;
        for (int i2 = 0; i2 < clip.getItemCount(); i2++) {
            ClipData.Item itemAt = clip.getItemAt(i2);
            CharSequence coerceToStyledText;
            // Flag bit 1 (FLAG_CONVERT_TO_PLAIN_TEXT) removes styling by turning Spanned text into
            // a plain String. Without it, styled text is kept.
            if ((flags & 1) != 0) {
                coerceToStyledText = itemAt.coerceToText(context);
                if (coerceToStyledText instanceof Spanned) {
                    coerceToStyledText = coerceToStyledText.toString();
                }
            } else {
                coerceToStyledText = itemAt.coerceToStyledText(context);
            }
            // Items that cannot be turned into text are skipped and do not count as the first
            // insert.
            if (coerceToStyledText != null) {
                // Each later item goes in at the selection end, which the previous insert has
                // already moved past the pasted text, with a newline before it.
                if (z) {
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), coerceToStyledText);
                } else {
                    int selectionStart = Selection.getSelectionStart(editable);
                    int selectionEnd = Selection.getSelectionEnd(editable);
                    // Start and end are put in order and clamped at 0, since a selection can run
                    // backwards or be -1 when there is none. For example, start 5 and end 2
                    // replace 2..5. The cursor is placed at the range end first, so it ends up
                    // after the inserted text.
                    int max = Math.max(0, Math.min(selectionStart, selectionEnd));
                    int max2 = Math.max(0, Math.max(selectionStart, selectionEnd));
                    Selection.setSelection(editable, max2);
                    editable.replace(max, max2, coerceToStyledText);
                    z = true;
                }
            }
        }
        return null;
    }
}
