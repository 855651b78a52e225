/*
 * Applies image tinting to an ImageView: loadFromAttributes reads the drawable, tint list and tint
 * mode from layout attributes and hands them to the view, and applyImageTint later tints the
 * current drawable. Both paths pass the drawable to DrawableUtils.fixDrawable through HiddenAccess
 * calls that name the target method as a string. Below API 21 the view must implement
 * TintableImageSourceView, since the support tint setters and getters are reached by casting. On
 * API 21 alone, applyImageTint rebuilds compatTintInfo from the view's own tint before falling
 * back to imageTintInfo.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintInfo;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TintableImageSourceView;

public final class ImageViewTintHelper {
    /**
     * Scratch tint record used only on API 21; created on first need, then cleared and refilled on
     * every applyImageTint call.
     */
    public ConnectionSpecBuilder compatTintInfo;
    public final ImageView imageView;
    /**
     * Tint applied by applyImageTint whenever the API 21 path does not return first; nothing is
     * applied while it is null.
     */
    public ConnectionSpecBuilder imageTintInfo;
    public int tintModeIndex = 0;

    public ImageViewTintHelper(ImageView imageView) {
        this.imageView = imageView;
    }

    public final void applyImageTint() {
        ImageView imageView = this.imageView;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            HiddenAccess.call(DrawableUtils.class, null, "fixDrawable", new Class<?>[] {Drawable.class}, drawable);
        }
        if (drawable != null) {
            // Both tests together hold only on API 21, so this block runs on no other level.
            if (Build.VERSION.SDK_INT <= 21 && Build.VERSION.SDK_INT == 21) {
                if (this.compatTintInfo == null) {
                    this.compatTintInfo = new ConnectionSpecBuilder();
                }
                ConnectionSpecBuilder tintInfo = this.compatTintInfo;
                // Clearing all four fields first keeps a list or mode from an earlier call from
                // surviving when the view no longer has one.
                tintInfo.tintList = null;
                tintInfo.hasTintList = false;
                tintInfo.tintMode = null;
                tintInfo.hasTintMode = false;
                int sdkInt = Build.VERSION.SDK_INT;
                // Inside this block sdkInt is 21, so the platform getter is the one taken here.
                ColorStateList tintList = (sdkInt >= 21 ? imageView.getImageTintList() : ((TintableImageSourceView) imageView).getSupportImageTintList());
                if (tintList != null) {
                    tintInfo.hasTintList = true;
                    tintInfo.tintList = tintList;
                }
                PorterDuff.Mode tintMode = (sdkInt >= 21 ? imageView.getImageTintMode() : ((TintableImageSourceView) imageView).getSupportImageTintMode());
                if (tintMode != null) {
                    tintInfo.hasTintMode = true;
                    tintInfo.tintMode = tintMode;
                }
                // Returning here skips imageTintInfo, so on API 21 the view's own tint wins
                // whenever it has a list or a mode.
                if (tintInfo.hasTintList || tintInfo.hasTintMode) {
                    applyTint(drawable, tintInfo, imageView.getDrawableState());
                    return;
                }
            }
            // Reached on every other API level, and on API 21 when the view has neither a tint
            // list nor a tint mode.
            ConnectionSpecBuilder imageTint = this.imageTintInfo;
            if (imageTint != null) {
                applyTint(drawable, imageTint, imageView.getDrawableState());
            }
        }
    }

    /**
     * False only on API 21 and up, when the background is a ripple.
     */
    public final boolean isBackgroundSafe() {
        Drawable background = this.imageView.getBackground();
        return Build.VERSION.SDK_INT < 21 || !(background instanceof android.graphics.drawable.RippleDrawable);
    }

    /**
     * Index 1 of the AppCompatImageView attributes gives a drawable resource, 2 a tint list and 3 a raw
     * tint-mode value.
     */
    public final void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        ImageView imageView = this.imageView;
        Context context = imageView.getContext();
        int[] attrs = androidx.appcompat.R.styleable.AppCompatImageView;
        // Reads against the AppCompatImageView styleable with no default style resource; the
        // wrapper is recycled in the finally block even if loading throws.
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(context, attributeSet, attrs, defStyleAttr, 0);
        TypedArray typedArray = attributes.getWrappedTypeArray();
        ViewCompat.saveAttributeDataForStyleable(imageView, imageView.getContext(), attrs, attributeSet, attributes.getWrappedTypeArray(), defStyleAttr, 0);
        try {
            Drawable drawable = imageView.getDrawable();
            // A drawable from the layout is loaded only when the view has none yet and index 1
            // holds a resource id, with -1 marking an absent id.
            if (drawable == null && typedArray.getResourceId(1, -1) != -1 && (drawable = ProfileUtils.getDrawableCompat(imageView.getContext(), typedArray.getResourceId(1, -1))) != null) {
                imageView.setImageDrawable(drawable);
            }
            if (drawable != null) {
                HiddenAccess.call(DrawableUtils.class, null, "fixDrawable", new Class<?>[] {Drawable.class}, drawable);
            }
            if (typedArray.hasValue(2)) {
                ColorStateList tintList = attributes.getColorStateList(2);
                int sdkInt = Build.VERSION.SDK_INT;
                // API 21 and up use the platform setter; lower levels cast the view to
                // TintableImageSourceView, which throws ClassCastException if the view does not
                // implement it.
                if (sdkInt >= 21) {
                    imageView.setImageTintList(tintList);
                    // On API 21 exactly, with a drawable and a tint list present, the drawable is
                    // brought to the view's current drawable state and set on the view again.
                    if (sdkInt == 21 && (drawable = imageView.getDrawable()) != null && imageView.getImageTintList() != null) {
                        if (drawable.isStateful()) {
                            drawable.setState(imageView.getDrawableState());
                        }
                        imageView.setImageDrawable(drawable);
                    }
                } else {
                    ((TintableImageSourceView) imageView).setSupportImageTintList(tintList);
                }
            }
            if (typedArray.hasValue(3)) {
                // The raw value defaults to -1, and null is passed to parseTintMode as its fallback mode.
                PorterDuff.Mode tintMode = DrawableUtils.parseTintMode(typedArray.getInt(3, -1), null);
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 21) {
                    imageView.setImageTintMode(tintMode);
                    // Same re-set as for the tint list, and it also requires a tint list to be
                    // present.
                    if (sdkInt == 21 && (drawable = imageView.getDrawable()) != null && imageView.getImageTintList() != null) {
                        if (drawable.isStateful()) {
                            drawable.setState(imageView.getDrawableState());
                        }
                        imageView.setImageDrawable(drawable);
                    }
                } else {
                    ((TintableImageSourceView) imageView).setSupportImageTintMode(tintMode);
                }
            }
        } finally {
            attributes.recycle();
        }
    }

    /** Tints drawable for state through AppCompat's own (package-private) drawable tinting. */
    private static void applyTint(Drawable drawable, ConnectionSpecBuilder tint, int[] state) {
        // Copies the values and their flags one to one into AppCompat's TintInfo, the type
        // tintDrawable takes.
        TintInfo info = new TintInfo();
        info.mTintList = tint.tintList;
        info.mHasTintList = tint.hasTintList;
        info.mTintMode = tint.tintMode;
        info.mHasTintMode = tint.hasTintMode;
        HiddenAccess.call(AppCompatDrawableManager.class, null, "tintDrawable", new Class<?>[] {Drawable.class, TintInfo.class, int[].class}, drawable, info, state);
    }
}
