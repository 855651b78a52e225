/*
 * Static helpers for featured cards. One builds a focusable placeholder frame sized from two
 * dimension resources. The others track live CardHolder instances so they can all be cleared at
 * once. The registry is a weakly keyed set, so holders with no other references drop out without
 * unregister, and every access locks on the set.
 */
package app.core;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivivia.android.R;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class FeaturedCardUtils {
    public static final Set activeCards = Collections.newSetFromMap(new WeakHashMap());

    public static FrameLayout createPlaceholder(ViewGroup viewGroup, int widthRes, int heightRes) {
        Resources resources = viewGroup.getResources();
        FrameLayout frameLayout = new FrameLayout(viewGroup.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(resources.getDimensionPixelSize(widthRes), resources.getDimensionPixelSize(heightRes));
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setFocusable(true);
        frameLayout.setFocusableInTouchMode(false);
        frameLayout.setBackgroundResource(R.drawable.bg_featured_card_image_placeholder);
        frameLayout.setTag(R.id.featured_scroll_stub_tag, Boolean.TRUE);
        return frameLayout;
    }

    public static void clearAll() {
        Set set = activeCards;
        List<CardHolder> list;
        synchronized (set) {
            // Iterating a snapshot, with onCleared called outside the lock, lets a callback
            // register or unregister without disturbing the loop. It also keeps other threads from
            // waiting on callbacks.
            list = CollectionUtils.toList(set);
        }
        for (CardHolder cardHolder : list) {
            cardHolder.onCleared();
        }
        // A holder added by another thread between the snapshot and this clear is dropped without
        // an onCleared call.
        synchronized (set) {
            set.clear();
        }
    }

    public static void register(CardHolder cardHolder) {
        Set set = activeCards;
        synchronized (set) {
            set.add(cardHolder);
        }
    }

    public static void unregister(CardHolder cardHolder) {
        Set set = activeCards;
        synchronized (set) {
            set.remove(cardHolder);
        }
    }
}
