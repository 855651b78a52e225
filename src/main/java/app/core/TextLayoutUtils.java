/*
 * Builds a StaticLayout for given text, width and alignment, using the paint supplied and the
 * TextView's line-spacing multiplier, extra spacing and font-padding setting. getMaxLines passes
 * the view's max line count through unchanged.
 */
package app.core;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

public abstract class TextLayoutUtils {

    public static StaticLayout createStaticLayout(
            CharSequence text, Layout.Alignment alignment, int width, TextView textView, TextPaint textPaint) {

        return new StaticLayout(
                text,
                textPaint,
                width,
                alignment,
                textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(),
                textView.getIncludeFontPadding()
        );
    }

    public static int getMaxLines(TextView textView) {
        return textView.getMaxLines();
    }
}
