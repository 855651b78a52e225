/*
 * Leanback Presenter for game cards. onCreateViewHolder inflates item_my_game_card, looks up each
 * required child by id and packs them into a HeaderViews held by a MyGameCardViewHolder.
 * onBindViewHolder copies a GameUiModel into those views, loads the icon with Glide and sets new
 * click and long-click handlers, which receive this presenter and the model. onUnbindViewHolder
 * removes those handlers and clears the icon's Glide request, so recycled holders do not keep
 * references to the old game. visibilityProvider is asked on every bind whether the delete overlay
 * shows.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.mivivia.android.R;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class MyGameCardAdapter extends Presenter {
    public final CatalogStateTask clickProvider;
    public final SwitchFunction listener;
    /**
     * Invoked on each bind. Its Boolean result shows the delete overlay and hides the view button.
     */
    public final CatalogStateTask visibilityProvider;

    public MyGameCardAdapter(CatalogStateTask catalogStateTask, CatalogStateTask catalogStateTask2, SwitchFunction switchFunction) {
        this.visibilityProvider = catalogStateTask;
        this.clickProvider = catalogStateTask2;
        this.listener = switchFunction;
    }

    /** Shows the tag row only while at least one of its children is visible. */
    public static final void updateContainerVisibility(MyGameCardViewHolder myGameCardViewHolder) {
        LinearLayout linearLayout = (LinearLayout) myGameCardViewHolder.views.tagRow;
        int childCount = ((LinearLayout) myGameCardViewHolder.views.tagRow).getChildCount();
        int i = 1;
        // Scans child indexes 0 up to childCount - 1 and stops at the first child whose visibility
        // is 0 (VISIBLE). With no children, or none visible, the flag stays 0.
        IntRange rangeUntil = RangesKt.until(0, childCount);
        if (((Object) rangeUntil instanceof Collection) && ((Collection) (Object) rangeUntil).isEmpty()) {
            i = 0;
        } else {
            Iterator it = rangeUntil.iterator();
            i = 0;
            while (((IntProgressionIterator) it).hasNext()) {
                if (linearLayout.getChildAt(((IntProgressionIterator) it).nextInt()).getVisibility() == 0) {
                    i = 1;
                    break;
                }
            }
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so when no tag shows, the row takes up no space.
        linearLayout.setVisibility(i != 0 ? 0 : 8);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object obj) {
        GameUiModel gameUiModel = (GameUiModel) obj;
        MyGameCardViewHolder myGameCardViewHolder = (MyGameCardViewHolder) viewHolder;
        HeaderViews headerViews = myGameCardViewHolder.views;
        FrameLayout frameLayout = (FrameLayout) headerViews.root;
        View view = (TextView) headerViews.viewButton;
        ImageView imageView = (ImageView) headerViews.icon;
        ((TextView) headerViews.title).setText(gameUiModel.title);
        // An empty subtitle hides its view (GONE), so no blank line is left on the card.
        if (gameUiModel.subtitle.length() == 0) {
            ((TextView) myGameCardViewHolder.views.subtitle).setVisibility(8);
        } else {
            TextView textView = (TextView) myGameCardViewHolder.views.subtitle;
            textView.setVisibility(0);
            textView.setText(gameUiModel.subtitle);
        }
        // There are only two tag slots. Both are hidden first, so a recycled card does not keep
        // tags from the game it showed before.
        List<? extends TextView> listOfArgs = GameAssetLoader.listOfArgs(new TextView[]{(TextView) myGameCardViewHolder.views.tagFirst, (TextView) myGameCardViewHolder.views.tagSecond});
        Iterator<? extends TextView> it = listOfArgs.iterator();
        while (it.hasNext()) {
            it.next().setVisibility(8);
        }
        int i = 0;
        for (Object obj2 : gameUiModel.tags) {
            int i2 = i + 1;
            // Guard from Kotlin's indexed iteration. The index can only go negative after
            // overflowing past Integer.MAX_VALUE.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String str = (String) obj2;
            // Tags after the second are ignored. For example, tags [A, B, C] show A and B.
            if (i < listOfArgs.size()) {
                TextView textView2 = (TextView) listOfArgs.get(i);
                textView2.setVisibility(0);
                textView2.setText(str);
            }
            i = i2;
        }
        // Runs after the tag slots are filled, so the row disappears when the game has no tags.
        updateContainerVisibility(myGameCardViewHolder);
        boolean z = gameUiModel.supportsPhone;
        boolean z2 = gameUiModel.supportsController;
        ((ImageView) myGameCardViewHolder.views.inputPhoneIcon).setVisibility(z ? 0 : 8);
        ((ImageView) myGameCardViewHolder.views.inputControllerIcon).setVisibility(z2 ? 0 : 8);
        ((View) myGameCardViewHolder.views.inputDivider).setVisibility((z || z2) ? 0 : 8);
        updateContainerVisibility(myGameCardViewHolder);
        String str2 = gameUiModel.logoUrl;
        // An empty logo URL falls back to the background URL. If both are empty, the else branch
        // shows the placeholder without starting a request.
        if (str2.length() == 0) {
            str2 = gameUiModel.bgUrl;
        }
        if (str2.length() > 0) {
            // Before layout the icon width is 0, so the my_game_icon_size dimension is used
            // instead. For example, a laid-out 120 px icon requests a 120 by 120 image.
            int width = imageView.getWidth();
            Integer valueOf = width > 0 ? Integer.valueOf(width) : null;
            int intValue = valueOf != null ? valueOf.intValue() : imageView.getContext().getResources().getDimensionPixelSize(R.dimen.my_game_icon_size);
            RequestBuilder r = Glide.with(imageView).load(str2);
            // Low priority and RGB_565 decoding, at 2 bytes per pixel instead of 4, keep the card
            // icons light. Animation is turned off, and lock makes the options reject any further
            // changes.
            BaseRequestOptions requestOptions = new RequestOptions().priority(Priority.LOW).format(DecodeFormat.PREFER_RGB_565).dontAnimate().lock();
            // override makes Glide decode a square of intValue by intValue pixels, whatever the
            // source size.
            RequestBuilder requestBuilder = (RequestBuilder) r.apply(requestOptions).override(intValue, intValue);
            RequestBuilder requestBuilder2 = (RequestBuilder) requestBuilder.placeholder(R.drawable.ic_game_placeholder);
            requestBuilder2.transition(new GenericTransitionOptions()).into(imageView);
        } else {
            // Clearing cancels any pending request for this recycled view, so a late result cannot
            // replace the placeholder.
            Glide.with(imageView).clear(imageView);
            imageView.setImageResource(R.drawable.ic_game_placeholder);
        }
        // While the overlay shows, the view button is set to 4 (INVISIBLE), which hides it but
        // keeps its space, so the card layout does not shift.
        boolean booleanValue = ((Boolean) this.visibilityProvider.invoke()).booleanValue();
        ((FrameLayout) myGameCardViewHolder.views.deleteOverlay).setVisibility(booleanValue ? 0 : 8);
        view.setVisibility(booleanValue ? 4 : 0);
        // New listeners are set on every bind because each one captures the current GameUiModel. A
        // single ClickHandler, built with 3, serves both the card root and the view button.
        frameLayout.setOnLongClickListener(new MyGameLongClickListener(this, gameUiModel));
        ClickHandler clickHandler = new ClickHandler(this, gameUiModel, myGameCardViewHolder, 3);
        frameLayout.setOnClickListener(clickHandler);
        view.setOnClickListener(clickHandler);
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Inflated with attachToRoot false, because the Presenter's caller attaches the view. The
        // root has to be a FrameLayout.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_game_card, viewGroup, false);
        FrameLayout frameLayout = (FrameLayout) inflate;
        // i2 always holds the id currently being looked up, so if a lookup returns null, the error
        // message names that id.
        int i2 = R.id.my_game_card_glass;
        FrameLayout frameLayout2 = (FrameLayout) GamePackPipeline.findViewByIdRecursive(inflate, R.id.my_game_card_glass);
        if (frameLayout2 != null) {
            i2 = R.id.my_game_delete_button;
            // The delete button is only checked for presence. It is not passed into HeaderViews.
            if (((TextView) GamePackPipeline.findViewByIdRecursive(inflate, R.id.my_game_delete_button)) != null) {
                i2 = R.id.my_game_delete_overlay;
                FrameLayout frameLayout3 = (FrameLayout) GamePackPipeline.findViewByIdRecursive(inflate, R.id.my_game_delete_overlay);
                if (frameLayout3 != null) {
                    i2 = R.id.my_game_icon;
                    ImageView imageView = (ImageView) GamePackPipeline.findViewByIdRecursive(inflate, R.id.my_game_icon);
                    if (imageView != null) {
                        i2 = R.id.my_game_icon_container;
                        FrameLayout frameLayout4 = (FrameLayout) GamePackPipeline.findViewByIdRecursive(inflate, R.id.my_game_icon_container);
                        if (frameLayout4 != null) {
                            i2 = R.id.my_game_input_controller;
                            ImageView imageView2 = (ImageView) GamePackPipeline.findViewByIdRecursive(inflate, R.id.my_game_input_controller);
                            if (imageView2 != null) {
                                i2 = R.id.my_game_input_divider;
                                View findViewByIdRecursive = GamePackPipeline.findViewByIdRecursive(inflate, R.id.my_game_input_divider);
                                if (findViewByIdRecursive != null) {
                                    i2 = R.id.my_game_input_phone;
                                    ImageView imageView3 = (ImageView) GamePackPipeline.findViewByIdRecursive(inflate, R.id.my_game_input_phone);
                                    if (imageView3 != null) {
                                        i2 = R.id.my_game_subtitle;
                                        TextView textView2 = (TextView) GamePackPipeline.findViewByIdRecursive(inflate, R.id.my_game_subtitle);
                                        if (textView2 != null) {
                                            i2 = R.id.my_game_tag_first;
                                            TextView textView3 = (TextView) GamePackPipeline.findViewByIdRecursive(inflate, R.id.my_game_tag_first);
                                            if (textView3 != null) {
                                                i2 = R.id.my_game_tag_row;
                                                LinearLayout linearLayout = (LinearLayout) GamePackPipeline.findViewByIdRecursive(inflate, R.id.my_game_tag_row);
                                                if (linearLayout != null) {
                                                    i2 = R.id.my_game_tag_second;
                                                    TextView textView4 = (TextView) GamePackPipeline.findViewByIdRecursive(inflate, R.id.my_game_tag_second);
                                                    if (textView4 != null) {
                                                        i2 = R.id.my_game_title;
                                                        TextView textView5 = (TextView) GamePackPipeline.findViewByIdRecursive(inflate, R.id.my_game_title);
                                                        if (textView5 != null) {
                                                            i2 = R.id.my_game_view_button;
                                                            TextView textView6 = (TextView) GamePackPipeline.findViewByIdRecursive(inflate, R.id.my_game_view_button);
                                                            if (textView6 != null) {
                                                                HeaderViews headerViews = new HeaderViews(frameLayout, frameLayout2, frameLayout3, imageView, frameLayout4, imageView2, findViewByIdRecursive, imageView3, textView2, textView3, linearLayout, textView4, textView5, textView6);
                                                                // The card root takes D-pad focus but not focus in
                                                                // touch mode, and it accepts long clicks for the
                                                                // listener set on bind.
                                                                frameLayout.setFocusable(true);
                                                                frameLayout.setFocusableInTouchMode(false);
                                                                frameLayout.setLongClickable(true);
                                                                ViewFocusFinder.suppressFocus(frameLayout2);
                                                                ViewFocusFinder.clearFocusPath(frameLayout4);
                                                                return new MyGameCardViewHolder(headerViews);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null. The message gives the resource name
        // of the last id tried.
        Assertions.fail("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
        return null;
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Unbinding drops the listeners, which hold the old GameUiModel and this presenter, and
        // clears Glide's request on the icon, so a recycled card does not receive a stale image.
        HeaderViews headerViews = ((MyGameCardViewHolder) viewHolder).views;
        FrameLayout frameLayout = (FrameLayout) headerViews.root;
        frameLayout.setOnClickListener(null);
        frameLayout.setOnLongClickListener(null);
        ((TextView) headerViews.viewButton).setOnClickListener(null);
        ImageView imageView = (ImageView) headerViews.icon;
        RequestManager requestManager = Glide.with(imageView);
        // getClass serves only as a null check on the RequestManager.
        requestManager.getClass();
        requestManager.clear(imageView);
    }
}
