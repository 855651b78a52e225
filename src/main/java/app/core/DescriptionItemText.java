/*
 * Holds the text of a detail row's description card; equality and hash come from the text.
 */
package app.core;

/**
 * The description card; text must not be null.
 */
public final class DescriptionItemText extends DescriptionItem {
    public final String text;

    public DescriptionItemText(String text) {
        // Throws NullPointerException for a null text, so equals and hashCode can use text without
        // a null check.
        text.getClass();
        this.text = text;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof DescriptionItemText && text.equals(((DescriptionItemText) other).text));
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return "DescriptionItemText(text=" + text + ")";
    }
}
