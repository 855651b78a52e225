package com.mivivia.android.feature.gamedetail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that draws only complete lines, preventing partial line visibility.
 * When text overflows vertically, only full lines that fit are drawn using canvas clipping.
 */
public final class CompleteLineTextView extends AppCompatTextView {

  public CompleteLineTextView(
      final Context context,
      final AttributeSet attrs,
      final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public CompleteLineTextView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CompleteLineTextView(final Context context) {
    this(context, null, 0);
  }

  @Override
  public final void onDraw(final Canvas canvas) {
    final Layout layout = getLayout();
    if (layout == null) {
      super.onDraw(canvas);
      return;
    }

    // Line bottoms are measured from the top of the text area, so padding is excluded here.
    final int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    final int lineCount = layout.getLineCount();
    int contentHeight = 0;
    // If no line fits, or the height is zero, contentHeight stays 0 and no text is drawn. Example:
    // height 100, padding 10 and 10 gives 80; bottoms 30, 60, 90 keep two lines and clip at 70.
    if (lineCount > 0 && availableHeight > 0) {
      // Find how many complete lines fit within the available height
      for (int i = 0; i < lineCount; i++) {
        final int lineBottom = layout.getLineBottom(i);
        if (lineBottom <= availableHeight) {
          contentHeight = lineBottom;
        } else {
          break;
        }
      }
    }

    // Save and restore keep the clip from affecting anything drawn after this view.
    canvas.save();
    // Clip to only draw complete lines
    canvas.clipRect(0, 0, getWidth(), getPaddingTop() + contentHeight);
    super.onDraw(canvas);
    canvas.restore();
  }
}
