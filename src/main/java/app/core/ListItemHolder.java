/*
 * Caches the two text views, two icon views and the edit-query image of one list row, looked up
 * once from the row view so binding skips repeated findViewById; an id missing from the row leaves
 * its field null.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivia.android.R;

public final class ListItemHolder {
    public final TextView text1View;
    public final TextView text2View;
    public final ImageView icon1View;
    public final ImageView icon2View;
    public final ImageView editQueryView;

    public ListItemHolder(View view) {
        this.text1View = (TextView) view.findViewById(android.R.id.text1);
        this.text2View = (TextView) view.findViewById(android.R.id.text2);
        this.icon1View = (ImageView) view.findViewById(android.R.id.icon1);
        this.icon2View = (ImageView) view.findViewById(android.R.id.icon2);
        this.editQueryView = (ImageView) view.findViewById(R.id.edit_query);
    }
}
