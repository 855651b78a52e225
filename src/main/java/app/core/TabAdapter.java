/*
 * Adapter for a TvMemoryTabRow's text tabs, with the view type chosen from the row's visual spec:
 * Primary gives type 0 and Filter gives type 1. Filter chips come first from the
 * LobbyTabHelper.LIBRARY prewarm pool under the Unit.INSTANCE kind and are inflated only when that
 * pool is empty; primary tabs are always inflated. Binding sets the title, lets the row apply
 * selected state for selectedIndex, sizes the view to fit its text or indicator, and installs a
 * focus listener.
 */
package app.core;

import kotlin.Unit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Trace;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;

import java.util.ArrayList;
import java.util.Objects;

public final class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public final TvMemoryTabRow tabRow;
  public final ArrayList items;
  public int selectedIndex;

  public TabAdapter(TvMemoryTabRow row) {
     this.tabRow = row;
     this.items = new ArrayList();
  }

  @Override public final int getItemCount() {
     return this.items.size();
  }

  @Override public final int getItemViewType(int position) {
     switch (this.tabRow.getVisualSpec()) {
     case Primary:
        return 0;
     case Filter:
        return 1;
     default:
        // An unknown spec is reported and treated as type 0.
        ErrorReporter.reportUnexpected();
     }
     return 0;
  }

  @Override public final void onBindViewHolder(RecyclerView.ViewHolder customViewHolder, int position) {
     final TabViewHolder holder = (TabViewHolder) customViewHolder;
     View view = holder.itemView;
     final TextView textView = holder.titleView;
     final TvMemoryTabRow rowRef = this.tabRow;

     String title;
     textView.setText((CharSequence)this.items.get(position));
     boolean selected;
     if (position == this.selectedIndex) {
       selected = true;
     } else {
       selected = false;
     }

     view.getClass();
     // Selection is judged only by the position being equal to selectedIndex.
     rowRef.updateItemState(view, selected);
     CharSequence text = textView.getText();

     if (text != null) {
       title = text.toString();
     } else {
       title = null;
     }

     String label = title;
     if (title == null) {
       label = "";
     }

     // With an empty label the minimum width is left as it is, so a recycled view keeps its
     // earlier minimum.
     if (label.length() != 0) {
       int paddingStart = view.getPaddingLeft();
       int paddingEnd = view.getPaddingRight();
       int horizontalPadding = paddingStart + paddingEnd;
       Resources res = rowRef.getResources();
       int imageWidth = res.getDimensionPixelSize(R.dimen.tv_nav_tab_indicator_width);
       Paint paint = textView.getPaint();
       Typeface typeface = paint.getTypeface();

       // 筛选样式按粗体测量文字宽度
       if (rowRef.getVisualSpec() == TabVisualSpec.Filter) {
         // Filter tabs are measured in bold, and the original typeface is restored right after,
         // leaving the paint's typeface as it was.
         Typeface boldTypeface = Typeface.create(typeface, 1);
         paint.setTypeface(boldTypeface);
       }

       float width = paint.measureText(label);

       if (rowRef.getVisualSpec() == TabVisualSpec.Filter) {
         paint.setTypeface(typeface);
       }

       // Minimum width is the padding plus the larger of text and indicator width: padding 16 and
       // 16, text 40.5 px and indicator 48 px give 80.
       view.setMinimumWidth((int)((float)horizontalPadding + Math.max(width, imageWidth)));
     }

     // A new focus listener replaces any listener left from an earlier bind.
     view.setOnFocusChangeListener(new FocusChangeListener2(5, rowRef));
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
     if (viewType == 1) {
       // 优先使用预热好的视图，未命中时直接 inflate
       View view = LobbyTabHelper.LIBRARY.takeView(Unit.INSTANCE);
       if (view != null) {
          Trace.beginSection("tab_chip_inflate_hit readyLeft=" + LobbyTabHelper.getTabIndex());

          // The finally block ends the trace section on the return path too.
          try {
             ScrollTracker.instance.logEvent("tab_chip_inflate_hit", "readyLeft=" + LobbyTabHelper.getTabIndex(), "lobbyTab");
             return new TabViewHolder(view);
          } finally {
             Trace.endSection();
          }
       }

       Trace.beginSection("tab_chip_inflate_miss ready=" + LobbyTabHelper.getTabIndex());

       try {
          ScrollTracker.instance.logEvent("tab_chip_inflate_miss", "ready=" + LobbyTabHelper.getTabIndex(), "lobbyTab");
          View inflated = LayoutInflater.from(parent.getContext())
                  .inflate(R.layout.item_tv_memory_tab_filter, parent, false);
          Context context = parent.getContext();
          context.getClass();

          LobbyTabHelper.show(context, parent, 16);
          return new TabViewHolder(Objects.requireNonNull(inflated));
       } finally {
          Trace.endSection();
       }
     } else {
       LayoutInflater inflater = LayoutInflater.from(parent.getContext());
       View view = inflater.inflate(R.layout.item_tv_memory_tab, parent, false);
       return new TabViewHolder(Objects.requireNonNull(view));
     }
  }
}
