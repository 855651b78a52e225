/*
 * Holds a titled list: the items, a title and a subtitle, with equals, hashCode and toString over
 * all three. The constructor rejects a null title or subtitle, because getClass() on null throws
 * NullPointerException. items is neither checked nor copied, so later changes to that same list
 * change this object's equality and hash.
 */
package app.core;

import java.util.ArrayList;

public final class Ranking extends ItemCallback2 {

	public final ArrayList items;
	public final String title;
	public final String subtitle;

    public Ranking(
        final String title,
        final String subtitle,
        ArrayList items
    ) {
        title.getClass();
        subtitle.getClass();
        this.items = items;

        final String str = title;
        this.title = str;
        final String str2 = subtitle;
        this.subtitle = str2;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Ranking)) {
            return false;
        }
		Ranking ranking = (Ranking) o;
		if (!items.equals(ranking.items)) {
			return false;
		}
		if (!ObjectUtils.equal(title, ranking.title)) {
			return false;
		}
		if (!ObjectUtils.equal(subtitle, ranking.subtitle)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
        // subtitle.hashCode() can't throw here, because the constructor already rejected a null
        // subtitle.
        return subtitle.hashCode()
            + HashUtils.combine(
                title,
                items.hashCode() * 31,
                31
            );
	}

    @Override
    public String toString() {
        final java.lang.StringBuilder sb = new java.lang.StringBuilder("Ranking(items=");
        sb.append(this.items);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", subtitle=");
        sb.append(this.subtitle);
        sb.append(")");
        return sb.toString();
    }
}
