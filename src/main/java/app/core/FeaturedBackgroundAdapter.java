/*
 * Builds one ImageView per page, loads its image with Glide and tracks which page is bound.
 * instantiateItem tags each view with its position so that bindPage can find it. Glide's ready
 * callback is posted to the view; it fires onReady for the first image and onSelect(true) when the
 * ready page is the bound one. Every page is recreated on each data change, and images are cleared
 * through the application context when a page is removed and in releasePager.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the lobby's featured background: one full-bleed image per hero game, decoded at
 * cardWidth x cardHeight. onSelect is told whether the bound page's image is showing (false while
 * it loads); onReady runs once, when the first image is ready.
 */
public final class FeaturedBackgroundAdapter extends PagerAdapter {
    public final Context context;
    public final List items = new ArrayList();
    public EditorWriter onSelect;
    public Task onReady;
    /**
     * Decode size. It is 0 until set, and instantiateItem raises that to 1.
     */
    public int cardWidth;
    public int cardHeight;
    public int boundPosition;
    /**
     * Never reset, so onReady fires at most once per adapter, even after setFeaturedItems.
     */
    public boolean firstImageReady;

    public FeaturedBackgroundAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the hero games; an equal list changes nothing. */
    public final void setFeaturedItems(List newItems) {
        // List.equals compares element by element, so an equal new list keeps the current pages
        // and their loaded images.
        if (items.equals(newItems)) {
            return;
        }
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /** Makes position the bound page and reports whether its image is already showing. */
    public final void bindPage(int position, ViewPager pager) {
        boundPosition = position;
        // Finds the page by the Integer tag set in instantiateItem. A page not yet created gives
        // null and reports false.
        View page = pager.findViewWithTag(position);
        boolean ready = page instanceof ImageView && ((ImageView) page).getDrawable() != null;
        EditorWriter select = onSelect;
        if (select != null) {
            select.invoke(ready);
        }
    }

    /**
     * Drops the images of every page of pager, to give their memory back. The lobby calls it from
     * onDestroy, when Glide takes no more requests for the activity: the application's clears.
     */
    public static void releasePager(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof ImageView) {
                // Clearing cancels any load still pending for the view. The drawable is then
                // dropped so the view holds no image.
                Glide.with(child.getContext().getApplicationContext()).clear(child);
                ((ImageView) child).setImageDrawable(null);
            }
        }
    }

    private static String imageUrl(Object item) {
        if (item instanceof GameUiModel) {
            GameUiModel game = (GameUiModel) item;
            // An empty or null backgroundUrl falls back to bgUrl. An item that is not a
            // GameUiModel loads a null model.
            return game.backgroundUrl != null && !game.backgroundUrl.isEmpty() ? game.backgroundUrl : game.bgUrl;
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the ImageView itself.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page after
        // notifyDataSetChanged, so each page binds to the new list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setTag(position);
        container.addView(image, new ViewGroup.LayoutParams(-1, -1));
        final int page = position;
        // override needs a positive size, so a card size not yet set (0) asks for 1 x 1 instead.
        Glide.with(image).load(imageUrl(items.get(position)))
                .override(Math.max(cardWidth, 1), Math.max(cardHeight, 1))
                .centerCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false keeps Glide's default failure handling, and a failed
                        // page never reports ready.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        // Posted so the callback runs after Glide has put the drawable into the
                        // view, which bindPage's getDrawable check depends on.
                        image.post(() -> onImageReady(page));
                        return false;
                    }
                })
                .into(image);
        return image;
    }

    private void onImageReady(int position) {
        if (!firstImageReady) {
            firstImageReady = true;
            Task ready = onReady;
            if (ready != null) {
                ready.invoke();
            }
        }
        EditorWriter select = onSelect;
        // Only the bound page reports. A page that loads off screen waits until bindPage finds its
        // drawable.
        if (position == boundPosition && select != null) {
            select.invoke(true);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Also reached from the lobby's onDestroy (setAdapter(null)): the application's clears.
        Glide.with(view.getContext().getApplicationContext()).clear(view);
        // The view leaves the container only after its request has been cleared.
        container.removeView(view);
    }
}
