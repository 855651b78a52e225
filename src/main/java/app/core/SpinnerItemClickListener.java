/*
 * Routes a click in the dropdown back to the owner's spinner, then dismisses the owner's popup.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Item clicks in a spinner's dropdown (kind 0): the clicked item becomes the spinner's selection,
 * the spinner's own click listener hears of it, and the popup closes.
 */
public final class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final SpinnerPopupWindow owner;

    public SpinnerItemClickListener(int kind, SpinnerPopupWindow owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppCompatSpinner spinner = owner.spinner;
        // Setting the selection first means the spinner already shows the new item when its click
        // listener runs.
        spinner.setSelection(position);
        if (spinner.getOnItemClickListener() != null) {
            // The listener is only called when one is set, and it gets the id from owner's adapter
            // for the same position.
            spinner.performItemClick(view, position, owner.adapter.getItemId(position));
        }
        owner.dismiss();
    }
}
