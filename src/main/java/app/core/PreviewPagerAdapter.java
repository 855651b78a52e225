/*
 * Builds one full-size ImageView for each preview image when the pager asks for it, and tears it
 * down when the page leaves the pager's window. The controller owns loading and clearing, so the
 * adapter only creates views, attaches them and passes the URLs on.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.mivivia.android.R;

import java.util.List;

/**
 * Image pages of the fullscreen preview. Each page is a fit-centre ImageView tagged with its
 * position (R.id.game_detail_fullscreen_page_image), loaded through the preview controller.
 */
public final class PreviewPagerAdapter extends PagerAdapter {
    public final List<ImageItem> pages;
    public final FullscreenPreviewController controller;

    public PreviewPagerAdapter(List<ImageItem> pages, FullscreenPreviewController controller) {
        this.pages = pages;
        this.controller = controller;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity alone
        // matches a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setTag(R.id.game_detail_fullscreen_page_image, position);
        container.addView(image, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller.loadImage(image, pages.get(position).url);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView image = (ImageView) object;
        // Pairs with loadImage in instantiateItem: each page's image is cleared through the
        // controller before its view is removed.
        controller.clearImage(image);
        container.removeView(image);
    }
}
