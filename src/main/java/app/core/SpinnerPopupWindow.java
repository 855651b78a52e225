/*
 * A dropdown popup for AppCompatSpinner, built on ListPopupWindow. It reads private fields and
 * methods of the spinner and popup through HiddenAccess. show first sizes and places the popup
 * with updateDropDownLayout, then shows it and moves the list's selection and check to the
 * spinner's current item. On a first show it also adds a global layout listener whose dismiss
 * listener holds it for removal.
 */
package app.core;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.ViewUtils;

import com.mivivia.android.R;

public final class SpinnerPopupWindow extends ListPopupWindow implements SpinnerPopupContract {
    public final AppCompatSpinner spinner;
    public CharSequence hint;
    public SpinnerAdapter adapter;
    public int horizontalOffset;
    public final Rect tempRect = new Rect();

    public SpinnerPopupWindow(AppCompatSpinner spinner, Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.spinnerStyle, 0);
        this.spinner = spinner;
        setAnchorView(spinner);
        setModal(true);
        // The constructor anchors the popup to the spinner and makes it modal and focusable, with
        // clicks handled by SpinnerItemClickListener.
        popup().setFocusable(true);
        setOnItemClickListener(new SpinnerItemClickListener(0, this));
    }

    @Override // app.core.SpinnerPopupContract
    public final CharSequence getHint() {
        return this.hint;
    }

    @Override // app.core.SpinnerPopupContract
    public final void setAdapter(ListAdapter listAdapter) {
        super.setAdapter(listAdapter);
        // The adapter must be a SpinnerAdapter or this cast throws, after super already
        // holds it.
        this.adapter = (SpinnerAdapter) listAdapter;
    }

    @Override // app.core.SpinnerPopupContract
    public final void setHorizontalOffset(int offset) {
        // Stores the raw offset only; updateDropDownLayout adds padding and background insets
        // before passing the result to super.
        this.horizontalOffset = offset;
    }

    @Override // app.core.SpinnerPopupContract
    public final void setPrompt(CharSequence charSequence) {
        this.hint = charSequence;
    }

    @Override // app.core.SpinnerPopupContract
    public final void show(int textDirection, int textAlignment) {
        PopupWindow popupWindow = popup();
        // Read before super.show() so the layout listener is added only on a first show; a re-show
        // just refreshes layout and selection.
        boolean wasShowing = popupWindow.isShowing();
        updateDropDownLayout();
        // Mode 2 is INPUT_METHOD_NOT_NEEDED, so the popup does not interact with the soft
        // keyboard.
        popupWindow.setInputMethodMode(2);
        super.show();
        ListView list = getListView();
        // Mode 1 is CHOICE_MODE_SINGLE, which lets setItemChecked below mark the current item.
        list.setChoiceMode(1);
        list.setTextDirection(textDirection);
        list.setTextAlignment(textAlignment);
        AppCompatSpinner dropDownSpinner = this.spinner;
        int selectedItemPosition = dropDownSpinner.getSelectedItemPosition();
        ListView currentList = getListView();
        if (popupWindow.isShowing() && currentList != null) {
            // The list (AppCompat's DropDownListView) keeps this method package-private.
            HiddenAccess.call(currentList.getClass(), currentList, "setListSelectionHidden", new Class<?>[] {boolean.class}, false);
            currentList.setSelection(selectedItemPosition);
            if (currentList.getChoiceMode() != 0) {
                currentList.setItemChecked(selectedItemPosition, true);
            }
        }
        if (wasShowing) {
            return;
        }
        ViewTreeObserver viewTreeObserver = dropDownSpinner.getViewTreeObserver();
        if (viewTreeObserver != null) {
            PopupLayoutListener layoutListener = new PopupLayoutListener(1, this);
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
            popupWindow.setOnDismissListener(new PopupDismissListener(this, layoutListener));
        }
    }

    public final void updateDropDownLayout() {
        int backgroundOffset;
        PopupWindow popupWindow = popup();
        Drawable background = popupWindow.getBackground();
        AppCompatSpinner dropDownSpinner = this.spinner;
        // The spinner's private mTempRect is reused as scratch for the background padding, so it
        // is overwritten on each call.
        Rect rect = HiddenAccess.<Rect>get(AppCompatSpinner.class, dropDownSpinner, "mTempRect");
        if (background != null) {
            background.getPadding(rect);
            // The offset cancels the background's padding so the list content lines up with the
            // spinner: the right inset in RTL, minus the left inset in LTR.
            backgroundOffset = ViewUtils.isLayoutRtl(dropDownSpinner) ? rect.right : -rect.left;
        } else {
            rect.right = 0;
            rect.left = 0;
            backgroundOffset = 0;
        }
        int paddingLeft = dropDownSpinner.getPaddingLeft();
        int paddingRight = dropDownSpinner.getPaddingRight();
        int width = dropDownSpinner.getWidth();
        int widthMode = HiddenAccess.<Integer>get(AppCompatSpinner.class, dropDownSpinner, "mDropDownWidth");
        // -2 is WRAP_CONTENT: the measured content width is capped at the screen width less
        // background padding and raised to at least the spinner's inner width. E.g. screen 1080
        // with insets 8+8 caps content 1200 at 1064, and a 300-wide spinner with 10+10 padding has
        // inner width 280, so 1064 is used.
        if (widthMode == -2) {
            int contentWidth = HiddenAccess.<Integer>call(AppCompatSpinner.class, dropDownSpinner, "compatMeasureContentWidth", new Class<?>[] {SpinnerAdapter.class, Drawable.class}, this.adapter, popupWindow.getBackground());
            Context context = dropDownSpinner.getContext();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int maxWidth = (displayMetrics.widthPixels - rect.left) - rect.right;
            if (contentWidth > maxWidth) {
                contentWidth = maxWidth;
            }
            setContentWidth(Math.max(contentWidth, (width - paddingLeft) - paddingRight));
        } else if (widthMode == -1) {
            setContentWidth((width - paddingLeft) - paddingRight);
        } else {
            setContentWidth(widthMode);
        }
        if (ViewUtils.isLayoutRtl(dropDownSpinner)) {
            // RTL aligns the popup's right edge with the spinner's inner right edge, so this needs
            // getWidth() from the setContentWidth just above.
            super.setHorizontalOffset((width - paddingRight) - getWidth() - this.horizontalOffset + backgroundOffset);
        } else {
            // E.g. paddingLeft 10, offset 0 and left inset 8 give 10 + 0 - 8 = 2.
            super.setHorizontalOffset(paddingLeft + this.horizontalOffset + backgroundOffset);
        }
    }

    /** The list popup's own window (ListPopupWindow keeps it package-private). */
    public final PopupWindow popup() {
        return HiddenAccess.get(ListPopupWindow.class, this, "mPopup");
    }
}
