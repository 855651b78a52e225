/*
 * Immutable description of a general TV dialog: title, optional message and QR bitmap, button
 * labels, cancelability and the two click tasks. The constructor takes a bit mask that swaps
 * chosen arguments for defaults. The class then compares, hashes and prints by content.
 */
package app.core;

import android.graphics.Bitmap;

public final class TvGeneralDialogConfig {
    public final String title;
    public final CharSequence message;
    public final Bitmap qrBitmap;
    public final String primaryButtonText;
    public final CharSequence secondaryButtonText;
    public final boolean cancelable;
    public final Task onPrimaryClick;
    public final Task onSecondaryClick;

    /**
     * Bits in i choose defaults. Bit 64 replaces the primary click with a new WarmupTask(0) and
     * bit 128 does the same for the secondary click. Bits 2, 4 and 16 null out the message, bitmap
     * and secondary text. cancelable is true only when bit 32 is set. Title and primary text are
     * always kept as passed. Example: i = 96 (64 | 32) gives a WarmupTask primary click and a
     * cancelable dialog, with every other argument kept.
     */
    public TvGeneralDialogConfig(String str, String str2, Bitmap bitmap, String str3, String str4, Task clock, ActionProvider actionProvider, int i) {
        clock = (i & 64) != 0 ? new WarmupTask(0) : clock;
        Task secondaryClick = (i & 128) != 0 ? new WarmupTask(0) : actionProvider;
        str2 = (i & 2) != 0 ? null : str2;
        bitmap = (i & 4) != 0 ? null : bitmap;
        str4 = (i & 16) != 0 ? null : str4;
        boolean z = (i & 32) != 0;
        this.title = str;
        this.message = str2;
        this.qrBitmap = bitmap;
        this.primaryButtonText = str3;
        this.secondaryButtonText = str4;
        this.cancelable = z;
        this.onPrimaryClick = clock;
        this.onSecondaryClick = secondaryClick;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof TvGeneralDialogConfig)) {
                return false;
            }
            TvGeneralDialogConfig tvGeneralDialogConfig = (TvGeneralDialogConfig) obj;
            // title, primary text and both tasks are compared with equals directly. Message,
            // bitmap and secondary text go through the null-tolerant comparison.
            return this.title.equals(tvGeneralDialogConfig.title) && ObjectUtils.areEqual(this.message, tvGeneralDialogConfig.message) && ObjectUtils.areEqual(this.qrBitmap, tvGeneralDialogConfig.qrBitmap) && this.primaryButtonText.equals(tvGeneralDialogConfig.primaryButtonText) && ObjectUtils.areEqual(this.secondaryButtonText, tvGeneralDialogConfig.secondaryButtonText) && this.cancelable == tvGeneralDialogConfig.cancelable && this.onPrimaryClick.equals(tvGeneralDialogConfig.onPrimaryClick) && this.onSecondaryClick.equals(tvGeneralDialogConfig.onSecondaryClick);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31. Null optional fields count as
        // 0 and cancelable as 1231 or 1237, which keeps hashCode in line with equals.
        int hashCode = this.title.hashCode() * 31;
        CharSequence charSequence = this.message;
        int hashCode2 = (hashCode + (charSequence == null ? 0 : charSequence.hashCode())) * 31;
        Bitmap bitmap = this.qrBitmap;
        int hashCode3 = (this.primaryButtonText.hashCode() + ((hashCode2 + (bitmap == null ? 0 : bitmap.hashCode())) * 31)) * 31;
        CharSequence charSequence2 = this.secondaryButtonText;
        int hashCode4 = ((hashCode3 + (charSequence2 != null ? charSequence2.hashCode() : 0)) * 31 + (this.cancelable ? 1231 : 1237)) * 31;
        return this.onSecondaryClick.hashCode() + (this.onPrimaryClick.hashCode() + hashCode4) * 31;
    }

    @Override
    public final String toString() {
        return "TvGeneralDialogConfig(title=" + this.title + ", message=" + ((Object) this.message) + ", qrBitmap=" + this.qrBitmap + ", primaryButtonText=" + this.primaryButtonText + ", secondaryButtonText=" + ((Object) this.secondaryButtonText) + ", cancelable=" + this.cancelable + ", onPrimaryClick=" + this.onPrimaryClick + ", onSecondaryClick=" + this.onSecondaryClick + ")";
    }
}
