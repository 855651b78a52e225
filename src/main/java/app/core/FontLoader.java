/*
 * Reads a text appearance style into fixed size, colour, shadow, style and spacing fields, then
 * resolves a Typeface for it and applies that to a TextPaint. getFont and ensureTypeface share the
 * mutable typeface and loaded fields: ensureTypeface fills in a family-based fallback, and getFont
 * tries the font resource once and then caches the result. loadFont paints the fallback right away
 * and, when the resource font is not cached, requests it asynchronously and reports the outcome
 * through a FontCallbackWrapper.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

public final class FontLoader {
    public final String fontFamilyName;
    public final int fontFamily;
    public final boolean hasLetterSpacing;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final float textSize;
    public final float letterSpacing;
    public final ColorStateList textColor;
    public final ColorStateList linkColor;
    public final int fontResId;
    public final int style;
    /**
     * Set once a font lookup has finished, whether it succeeded or not; from then on getFont
     * returns the stored typeface without retrying.
     */
    public boolean loaded = false;
    public Typeface typeface;

    public FontLoader(Context context, int textAppearanceResId) {
        TypedArray array = context.obtainStyledAttributes(textAppearanceResId, StyleableIds.badgeAttrs);
        this.textSize = array.getDimension(0, 0.0f);
        this.textColor = Assertions2.getColorStateList(context, array, 3);
        Assertions2.getColorStateList(context, array, 4);
        Assertions2.getColorStateList(context, array, 5);
        this.style = array.getInt(2, 0);
        this.fontFamily = array.getInt(1, 1);
        // The attribute at index 12 wins over index 10 when the style sets it; the chosen index
        // supplies both the font resource id and the family name.
        int fontIndex = array.hasValue(12) ? 12 : 10;
        this.fontResId = array.getResourceId(fontIndex, 0);
        this.fontFamilyName = array.getString(fontIndex);
        array.getBoolean(14, false);
        this.linkColor = Assertions2.getColorStateList(context, array, 6);
        this.shadowDx = array.getFloat(7, 0.0f);
        this.shadowDy = array.getFloat(8, 0.0f);
        this.shadowRadius = array.getFloat(9, 0.0f);
        // Recycled only after the last read, because reading from a recycled TypedArray is not
        // allowed.
        array.recycle();
        // Letter spacing attributes are read only on API 21 and above, matching the guard in
        // applyToPaint where setLetterSpacing is called.
        if (Build.VERSION.SDK_INT < 21) {
            this.hasLetterSpacing = false;
            this.letterSpacing = 0.0f;
            return;
        }
        TypedArray spacingArray = context.obtainStyledAttributes(textAppearanceResId, StyleableIds.dialogAttrs);
        this.hasLetterSpacing = spacingArray.hasValue(0);
        this.letterSpacing = spacingArray.getFloat(0, 0.0f);
        spacingArray.recycle();
    }

    public final void ensureTypeface() {
        String familyName;
        // A named family is tried first, with the style applied; once typeface is set, nothing
        // here runs again.
        if (this.typeface == null && (familyName = this.fontFamilyName) != null) {
            this.typeface = Typeface.create(familyName, this.style);
        }
        // Fallback by fontFamily: 1 sans serif, 2 serif, 3 monospace, and any other value the
        // default face; the style is then applied to the chosen face.
        if (this.typeface == null) {
            int family = this.fontFamily;
            if (family == 1) {
                this.typeface = Typeface.SANS_SERIF;
            } else if (family == 2) {
                this.typeface = Typeface.SERIF;
            } else if (family != 3) {
                this.typeface = Typeface.DEFAULT;
            } else {
                this.typeface = Typeface.MONOSPACE;
            }
            this.typeface = Typeface.create(this.typeface, this.style);
        }
    }

    public final Typeface getFont(Context context) {
        if (this.loaded) {
            return this.typeface;
        }
        if (!context.isRestricted()) {
            try {
                int resId = this.fontResId;
                Typeface font = context.isRestricted() ? null : ResourcesCompat.getFont(context, resId);
                this.typeface = font;
                if (font != null) {
                    this.typeface = Typeface.create(font, this.style);
                }
            } catch (Exception e) {
            }
        }
        // Reached after a failed or thrown resource lookup too, since exceptions above are
        // swallowed; ensureTypeface then supplies the family fallback, and it leaves a resource
        // font that was found untouched.
        ensureTypeface();
        this.loaded = true;
        return this.typeface;
    }

    /**
     * Checks only the ResourcesCompat cache and never starts a load; a resource id of 0 or a
     * restricted context yields false.
     */
    public final boolean isFontAvailable(Context context) {
        Typeface font = null;
        int resId = this.fontResId;
        if (resId != 0) {
            if (!context.isRestricted()) {
                font = ResourcesCompat.getCachedFont(context, resId);
            }
        }
        return font != null;
    }

    public final void loadFont(Context context, TextPaint textPaint, ShadowChrome callback) {
        // Fast path: a cached font is resolved synchronously and applied, and no callback is made.
        if (isFontAvailable(context)) {
            Typeface font = getFont(context);
            applyToPaint(context, textPaint, font);
            return;
        }
        // The fallback face is applied first so text draws at once while the resource font loads.
        ensureTypeface();
        applyToPaint(context, textPaint, this.typeface);
        FontCallbackWrapper fontCallbackWrapper = new FontCallbackWrapper(this, context, textPaint, callback);
        if (isFontAvailable(context)) {
            getFont(context);
        } else {
            ensureTypeface();
        }
        int resId = this.fontResId;
        // With no font resource there is nothing to wait for, so the callback fires at once with
        // the fallback typeface.
        if (resId == 0) {
            this.loaded = true;
        }
        if (this.loaded) {
            fontCallbackWrapper.onTypefaceChanged(this.typeface, true);
            return;
        }
        try {
            FontLoadCallback fontLoadCallback = new FontLoadCallback(this, fontCallbackWrapper);
            if (context.isRestricted()) {
                // A restricted context cannot load resources, so the failure is reported with code
                // -4 instead.
                fontLoadCallback.callbackFailAsync(-4, null);
            } else {
                ResourcesCompat.getFont(context, resId, fontLoadCallback, null);
            }
        } catch (Resources.NotFoundException e) {
            // Both failure paths mark the loader as loaded so later getFont calls return the
            // fallback instead of retrying; codes 1 and -3 tell the two failures apart.
            this.loaded = true;
            fontCallbackWrapper.onColorChanged(1);
        } catch (Exception e) {
            this.loaded = true;
            fontCallbackWrapper.onColorChanged(-3);
        }
    }

    public final void applyToPaint(Context context, TextPaint paint, Typeface typeface) {
        Typeface adjusted = SystemCompat.adjustTypefaceWeight(context, typeface);
        if (adjusted != null) {
            typeface = adjusted;
        }
        paint.setTypeface(typeface);
        // style bits the typeface itself lacks are faked on the paint
        int style = ~typeface.getStyle() & this.style;
        // Example: style 3 (bold italic) on a typeface whose own style is 1 (bold) gives ~1 & 3 =
        // 2, so there is no fake bold, but a -0.25 skew adds the italic.
        paint.setFakeBoldText((style & 1) != 0);
        paint.setTextSkewX((style & 2) != 0 ? -0.25f : 0.0f);
        paint.setTextSize(this.textSize);
        if (Build.VERSION.SDK_INT >= 21 && this.hasLetterSpacing) {
            paint.setLetterSpacing(this.letterSpacing);
        }
    }

}
