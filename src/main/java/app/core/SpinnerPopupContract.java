/*
 * Lets a spinner drive its popup through one interface: set the adapter, prompt and offset, then
 * show it with the spinner's text direction and alignment.
 */
package app.core;

import android.widget.ListAdapter;

/** What a spinner asks of its dropdown popup. */
public interface SpinnerPopupContract {
    CharSequence getHint();

    void setAdapter(ListAdapter listAdapter);

    /** The offset the popup keeps from the spinner's padded content edge. */
    void setHorizontalOffset(int offset);

    void setPrompt(CharSequence prompt);

    /** Shows the popup with the spinner's text direction and alignment. */
    void show(int textDirection, int textAlignment);
}
