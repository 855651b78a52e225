/*
 * An immutable value binding a title, a colour and a guide, with equality over all three.
 */
package app.core;

/** What the control slot binds: title text, title colour (both resource ids) and the guide shown. */
public final class SlotSpec {
    public final int titleResId;
    public final int colorAttr;
    public final GuideKind guide;

    public SlotSpec(int titleResId, int colorAttr, GuideKind guide) {
        this.titleResId = titleResId;
        this.colorAttr = colorAttr;
        this.guide = guide;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SlotSpec)) {
            return false;
        }
        SlotSpec other = (SlotSpec) o;
        // guide is compared by reference, so two specs match only when they hold the very same
        // GuideKind object.
        return titleResId == other.titleResId && colorAttr == other.colorAttr && guide == other.guide;
    }

    @Override
    public int hashCode() {
        // titleResId 1, colorAttr 2 and guide hash g give (1·31 + 2)·31 + g, which is 1023 + g.
        return (titleResId * 31 + colorAttr) * 31 + guide.hashCode();
    }

    @Override
    public String toString() {
        return "SlotSpec(titleResId=" + titleResId + ", colorAttr=" + colorAttr + ", guide=" + guide + ")";
    }
}
