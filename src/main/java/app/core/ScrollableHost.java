/*
 * Abstract horizontal scroll view that also listens for adapter item selection; its constructor
 * passes a null Context to the superclass.
 */
package app.core;

import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

public abstract class ScrollableHost extends HorizontalScrollView implements AdapterView.OnItemSelectedListener {
   protected ScrollableHost() {
      super((android.content.Context)null);
   }
}
