/*
 * Static helpers for views and text views that choose a platform call by API level and emulate
 * newer behaviour on older releases. They cover view foregrounds, text appearance, first and last
 * baseline spacing through padding, precomputed-text parameters, copying layer attributes between
 * layer drawables, and wrapping action mode callbacks for text views. The methods share no state.
 */
package app.core;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.view.ActionMode;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.PrecomputedTextCompat;

public abstract class ViewCompatHelper {
    public static Drawable getForegroundCompat(View view) {
        // Views have no foreground below API 23, so the getter returns null and the setter does
        // nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            return view.getForeground();
        }
        return null;
    }

    public static PrecomputedTextCompat.Params createTextParams(TextView textAppearanceView) {
        int breakStrategy;
        int hyphenationFrequency;
        int i = Build.VERSION.SDK_INT;
        // On API 28 and up the view's own metrics params are used. Older levels rebuild them from
        // a copy of the paint, the break strategy, the hyphenation frequency and a computed text
        // direction.
        if (i >= 28) {
            return new PrecomputedTextCompat.Params(textAppearanceView.getTextMetricsParams());
        }
        TextPaint textPaint = new TextPaint(textAppearanceView.getPaint());
        if (i >= 23) {
            breakStrategy = TextViewApi.getBreakStrategy(textAppearanceView);
            hyphenationFrequency = TextViewApi.getHyphenationFrequency(textAppearanceView);
        } else {
            // Below API 23, break strategy and hyphenation frequency fall back to 0.
            breakStrategy = 0;
            hyphenationFrequency = 0;
        }
        TextDirectionHeuristic textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        // Password fields always lay out left to right.
        if (textAppearanceView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            textDirectionHeuristic = TextDirectionHeuristics.LTR;
        } else if (i >= 28 && (textAppearanceView.getInputType() & 15) == 3) {
            // A phone number field takes the direction of the digit zero in its first text locale.
            byte directionality = Character.getDirectionality(android.icu.text.DecimalFormatSymbols.getInstance(textAppearanceView.getTextLocales().get(0)).getDigitStrings()[0].codePointAt(0));
            // Directionality values 1 and 2 are Character's right-to-left and right-to-left Arabic
            // classes; every other value gives LTR.
            textDirectionHeuristic = (directionality == 1 || directionality == 2) ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
        } else {
            boolean isRtl = textAppearanceView.getLayoutDirection() == 1;
            // Maps the View text direction values 2 to 7 (any RTL, LTR, RTL, locale, first strong
            // LTR, first strong RTL) to heuristics. Any other value, such as inherit or first
            // strong, follows the layout direction, where 1 means right to left.
            switch (textAppearanceView.getTextDirection()) {
                case 2:
                    textDirectionHeuristic = TextDirectionHeuristics.ANYRTL_LTR;
                    break;
                case 3:
                    textDirectionHeuristic = TextDirectionHeuristics.LTR;
                    break;
                case 4:
                    textDirectionHeuristic = TextDirectionHeuristics.RTL;
                    break;
                case 5:
                    textDirectionHeuristic = TextDirectionHeuristics.LOCALE;
                    break;
                case 6:
                    textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                    break;
                case 7:
                    textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    break;
                default:
                    if (!isRtl) {
                        textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                        break;
                    } else {
                        textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        break;
                    }
            }
        }
        return new PrecomputedTextCompat.Params.Builder(textPaint).setTextDirection(textDirectionHeuristic).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).build();
    }

    public static void setFirstBaselineToTopHeight(TextView textView, int i) {
        // A negative height is rejected through Log2.failArgument and nothing changes.
        if (i < 0) {
            Log2.failArgument();
            return;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            textView.setFirstBaselineToTopHeight(i);
            return;
        }
        // Below API 28 the height is emulated with top padding. The line's top is the font top
        // when font padding is included, or else the ascent, and both are negative. For example, a
        // height of 40 with an ascent of -30 sets top padding to 10, while a height of 30 or less
        // leaves padding unchanged.
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int i2 = TextViewHelper.isIncludeFontPadding(textView) ? fontMetricsInt.top : fontMetricsInt.ascent;
        if (i > Math.abs(i2)) {
            textView.setPadding(textView.getPaddingLeft(), i + i2, textView.getPaddingRight(), textView.getPaddingBottom());
        }
    }

    public static void setForegroundCompat(View view, ColorDrawable drawable) {
        if (Build.VERSION.SDK_INT >= 23) {
            view.setForeground(drawable);
        }
    }

    public static void setLastBaselineToBottomHeight(TextView textView, int i) {
        if (i >= 0) {
            Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
            // Mirror of the first-baseline helper at the bottom, where bottom and descent are
            // positive. For example, a height of 20 with a descent of 5 gives bottom padding 15.
            // This helper uses padding on every API level.
            int i2 = TextViewHelper.isIncludeFontPadding(textView) ? fontMetricsInt.bottom : fontMetricsInt.descent;
            if (i > Math.abs(i2)) {
                textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), i - i2);
                return;
            }
            return;
        }
        Log2.failArgument();
    }

    public static void setTextAppearanceCompat(TextView textView, int i) {
        if (Build.VERSION.SDK_INT >= 23) {
            textView.setTextAppearance(i);
        } else {
            // The context-taking overload serves releases below API 23.
            textView.setTextAppearance(textView.getContext(), i);
        }
    }

    public static void copyLayerAttributes(LayerDrawable layerDrawable, LayerDrawable layerDrawable2, int i) {
        // Copies gravity, width, height and all six insets of layer i from the first drawable to
        // the second; both drawables need a layer at index i.
        layerDrawable2.setLayerGravity(i, layerDrawable.getLayerGravity(i));
        layerDrawable2.setLayerWidth(i, layerDrawable.getLayerWidth(i));
        layerDrawable2.setLayerHeight(i, layerDrawable.getLayerHeight(i));
        layerDrawable2.setLayerInsetLeft(i, layerDrawable.getLayerInsetLeft(i));
        layerDrawable2.setLayerInsetRight(i, layerDrawable.getLayerInsetRight(i));
        layerDrawable2.setLayerInsetTop(i, layerDrawable.getLayerInsetTop(i));
        layerDrawable2.setLayerInsetBottom(i, layerDrawable.getLayerInsetBottom(i));
        layerDrawable2.setLayerInsetStart(i, layerDrawable.getLayerInsetStart(i));
        layerDrawable2.setLayerInsetEnd(i, layerDrawable.getLayerInsetEnd(i));
    }

    public static ActionMode.Callback unwrapActionModeCallback(ActionMode.Callback callback) {
        // Unwraps only on API 26 and up; on older levels the callback is returned as given.
        return (!(callback instanceof ActionModeCallbackWrapper) || Build.VERSION.SDK_INT < 26) ? callback : ((ActionModeCallbackWrapper) callback).wrapped;
    }

    public static ActionMode.Callback wrapActionModeCallback(ActionMode.Callback callback, TextView textView) {
        int i = Build.VERSION.SDK_INT;
        // Wraps only on API 26 and 27, and never wraps null or a callback that is already wrapped,
        // so repeated calls add at most one layer.
        return ((i < 26 || i > 27) || (callback instanceof ActionModeCallbackWrapper) || callback == null) ? callback : new ActionModeCallbackWrapper(callback, textView);
    }
}
