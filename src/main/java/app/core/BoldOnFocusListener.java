/*
 * Focus listener that shows a view's text in fake bold while the view has focus and in plain
 * weight otherwise.
 */
package app.core;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

public final class BoldOnFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View v, boolean focused) {
        v.getClass();
        TextView findTextView = TextViewUtils.findTextView(v);
        if (findTextView != null) {
            Paint paint = findTextView.getPaint();
            // Skips the paint change and the invalidate when the bold state already matches, so
            // repeated focus events cause no extra redraws.
            if (paint.isFakeBoldText() != focused) {
                paint.setFakeBoldText(focused);
                findTextView.invalidate();
            }
        }
    }
}
