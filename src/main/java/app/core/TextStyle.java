/*
 * Mutable text style whose fields each carry an unset marker: -1 for most ints, null for objects,
 * a false has-flag for colours and Float.MAX_VALUE for maxWidth. merge fills only the unset fields
 * from another style, so values already on this style take priority.
 */
package app.core;

import android.text.Layout;

public final class TextStyle {
    public Layout.Alignment alignment;
    public int backgroundColor;
    public int color;
    public int fontStyle;
    public int fontWeight;
    public String fontName;
    public String name;
    public Layout.Alignment lineAlignment;
    public int lineHeight;
    /**
     * Needed because any int, including 0, is a valid colour; the flag alone says whether
     * backgroundColor is set.
     */
    public boolean hasBackgroundColor;
    public TextShadow shadow;
    public int maxLines;
    public int textDecoration;
    /**
     * Meaningful only together with sizeType; merge copies the two as a pair.
     */
    public float size;
    /**
     * Same role as hasBackgroundColor, for color.
     */
    public boolean hasColor;
    public int textEffect;
    public int textWidth;
    public float maxWidth;
    public int sizeType;

    /**
     * Marks these ints unset with -1 and maxWidth with Float.MAX_VALUE; colours, names, alignments
     * and shadow start unset through field defaults.
     */
    public TextStyle() {
        fontWeight = -1;
        fontStyle = -1;
        textDecoration = -1;
        textEffect = -1;
        sizeType = -1;
        lineHeight = -1;
        maxLines = -1;
        textWidth = -1;
        maxWidth = Float.MAX_VALUE;
    }

    public final void merge(TextStyle other) {
        // A null other leaves this style unchanged.
        if (other != null) {
            // Example: if this has no colour and other holds one, the colour and its flag are
            // copied; if this already has a colour, other's is ignored.
            if (!this.hasColor && other.hasColor) {
                this.color = other.color;
                this.hasColor = true;
            }
            // Copying while unset is harmless even when other is also -1, which just keeps it
            // unset.
            if (this.textDecoration == -1) {
                this.textDecoration = other.textDecoration;
            }
            if (this.textEffect == -1) {
                this.textEffect = other.textEffect;
            }
            if (this.fontName == null) {
                String str = other.fontName;
                if (str != null) {
                    this.fontName = str;
                }
            }
            if (this.fontWeight == -1) {
                this.fontWeight = other.fontWeight;
            }
            if (this.fontStyle == -1) {
                this.fontStyle = other.fontStyle;
            }
            if (this.maxLines == -1) {
                this.maxLines = other.maxLines;
            }
            if (this.alignment == null) {
                Layout.Alignment alignment = other.alignment;
                if (alignment != null) {
                    this.alignment = alignment;
                }
            }
            if (this.lineAlignment == null) {
                Layout.Alignment lineAlignment = other.lineAlignment;
                if (lineAlignment != null) {
                    this.lineAlignment = lineAlignment;
                }
            }
            if (this.textWidth == -1) {
                this.textWidth = other.textWidth;
            }
            // Size follows its type, so size is taken from other only when this sizeType was
            // unset, whatever this.size held.
            if (this.sizeType == -1) {
                this.sizeType = other.sizeType;
                this.size = other.size;
            }
            if (this.shadow == null) {
                // The shadow object is shared by reference between both styles.
                this.shadow = other.shadow;
            }
            // Float.MAX_VALUE is the unset marker for maxWidth.
            if (this.maxWidth == Float.MAX_VALUE) {
                this.maxWidth = other.maxWidth;
            }
            if (!this.hasBackgroundColor && other.hasBackgroundColor) {
                this.backgroundColor = other.backgroundColor;
                this.hasBackgroundColor = true;
            }
            // Stops when this already has a line height or other has none; otherwise the last
            // field takes other's value.
            if (this.lineHeight != -1 || other.lineHeight == -1) {
                return;
            }
            this.lineHeight = other.lineHeight;
        }
    }
}
