/*
 * Spannable that forwards reads to a delegate and, before the first span change, may swap that
 * delegate for a fresh SpannableString copy. Whether the copy is made depends on a matcher chosen
 * by Android version (below API 28 or not) applied to the current delegate. removeSpan and setSpan
 * run this check; once it has run, edits go straight to whatever delegate is then held.
 */
package app.core;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;


import java.util.stream.IntStream;

public final class SafeSpannable implements Spannable {
    public Spannable delegate;
    public boolean converted = false;

    /**
     * Copies the given text into a new SpannableString delegate.
     */
    public SafeSpannable(CharSequence charSequence) {
        this.delegate = new SpannableString(charSequence);
    }

    /**
     * Runs the check at most once: converted becomes true whether or not a copy was made, so later
     * edits never re-test or re-copy.
     */
    public final void ensureMutable() {
        Spannable spannable = this.delegate;
        if (!this.converted && (Build.VERSION.SDK_INT < 28 ? new FileDescriptorLoader(19) : new SpanMatcher()).matchesQuery(spannable)) {
            this.delegate = new SpannableString(spannable);
        }
        this.converted = true;
    }

    @Override // java.lang.CharSequence
    public final char charAt(int i2) {
        return this.delegate.charAt(i2);
    }

    @Override // android.text.Spanned
    public final int getSpanEnd(Object obj) {
        return this.delegate.getSpanEnd(obj);
    }

    @Override // android.text.Spanned
    public final int getSpanFlags(Object obj) {
        return this.delegate.getSpanFlags(obj);
    }

    @Override // android.text.Spanned
    public final int getSpanStart(Object obj) {
        return this.delegate.getSpanStart(obj);
    }

    @Override // android.text.Spanned
    public final Object[] getSpans(int i2, int i3, Class cls) {
        return this.delegate.getSpans(i2, i3, cls);
    }

    @Override // java.lang.CharSequence
    public final int length() {
        return this.delegate.length();
    }

    @Override // android.text.Spanned
    public final int nextSpanTransition(int i2, int i3, Class cls) {
        return this.delegate.nextSpanTransition(i2, i3, cls);
    }

    @Override // android.text.Spannable
    public final void removeSpan(Object obj) {
        // Checked before every edit so the first edit already lands on the possibly replaced
        // delegate.
        ensureMutable();
        this.delegate.removeSpan(obj);
    }

    @Override // android.text.Spannable
    public final void setSpan(Object obj, int i2, int i3, int i4) {
        ensureMutable();
        this.delegate.setSpan(obj, i2, i3, i4);
    }

    @Override // java.lang.CharSequence
    public final CharSequence subSequence(int i2, int i3) {
        return this.delegate.subSequence(i2, i3);
    }

    @Override // java.lang.CharSequence
    public final String toString() {
        return this.delegate.toString();
    }

    /**
     * Delegate's own chars stream; chars forwards here, as codePoints forwards to codePointsOf.
     */
    public IntStream charsOf() {
        return this.delegate.chars();
    }

    public IntStream codePointsOf() {
        return this.delegate.codePoints();
    }

    /**
     * chars and codePoints stream over the delegate.
     */
    @Override // java.lang.CharSequence
    public IntStream chars() {
        return charsOf();
    }

    @Override // java.lang.CharSequence
    public IntStream codePoints() {
        return codePointsOf();
    }

    /**
     * Uses the given Spannable as the delegate directly, without copying it.
     */
    public SafeSpannable(Spannable spannable) {
        this.delegate = spannable;
    }
}
