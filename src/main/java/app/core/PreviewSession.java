/*
 * Immutable value holding what opening a preview needs: the pages, a start index, an optional
 * source rect and drawable, a blur image URL and a transition. equals, hashCode and toString all
 * cover these six fields.
 */
package app.core;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.List;

public final class PreviewSession {
    public final String blurImageUrl;
    public final List pages;
    public final Drawable sourceDrawable;
    public final Rect sourceRect;
    public final int startIndex;
    public final SceneTransition transition;

    public PreviewSession(List pages, int startIndex, Rect sourceRect, Drawable sourceDrawable, String blurImageUrl, SceneTransition transition) {
        // getClass() throws on a null transition. equals and hashCode also dereference pages and
        // blurImageUrl, so they must be non-null too; sourceRect and sourceDrawable may be null.
        transition.getClass();
        this.pages = pages;
        this.startIndex = startIndex;
        this.sourceRect = sourceRect;
        this.sourceDrawable = sourceDrawable;
        this.blurImageUrl = blurImageUrl;
        this.transition = transition;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            // The nullable rect and drawable are compared through ObjectUtils.areEqual, and
            // transition by reference.
            return (obj instanceof PreviewSession) && this.pages.equals(((PreviewSession) obj).pages) && this.startIndex == ((PreviewSession) obj).startIndex && ObjectUtils.areEqual(this.sourceRect, ((PreviewSession) obj).sourceRect) && ObjectUtils.areEqual(this.sourceDrawable, ((PreviewSession) obj).sourceDrawable) && this.blurImageUrl.equals(((PreviewSession) obj).blurImageUrl) && this.transition == ((PreviewSession) obj).transition;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Each field is folded in with a factor of 31, and a null rect or drawable contributes 0.
        // blurImageUrl goes through HashUtils.combine, and the transition's hash is added last
        // without a multiplier.
        int hash = ((this.pages.hashCode() * 31) + this.startIndex) * 31;
        Rect rect = this.sourceRect;
        int hash2 = (hash + (rect == null ? 0 : rect.hashCode())) * 31;
        Drawable drawable = this.sourceDrawable;
        return this.transition.hashCode() + HashUtils.combine(this.blurImageUrl, (hash2 + (drawable != null ? drawable.hashCode() : 0)) * 31, 31);
    }

    public final String toString() {
        List list = this.pages;
        int i = this.startIndex;
        Rect rect = this.sourceRect;
        Drawable drawable = this.sourceDrawable;
        String str = this.blurImageUrl;
        SceneTransition sceneTransition = this.transition;
        StringBuilder sb = new StringBuilder();
        sb.append("PreviewSession(pages=");
        sb.append(list);
        sb.append(", startIndex=");
        sb.append(i);
        sb.append(", sourceRect=");
        sb.append(rect);
        sb.append(", sourceDrawable=");
        sb.append(drawable);
        sb.append(", blurImageUrl=");
        sb.append(str);
        sb.append(", transition=");
        sb.append(sceneTransition);
        sb.append(")");
        return sb.toString();
    }
}
