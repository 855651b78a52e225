/*
 * Binds lobby cards for a Leanback row, with one presenter instance serving a single card type
 * chosen by viewType: 0 for category shortcuts, 1 for topic cards, and any other value for
 * phone-control game cards. For types other than 0, the card body may still be uninflated when a
 * bind arrives. If PerfUtils.scrollBusy is set at that moment, the bind is stored as the holder's
 * pendingCallback and the holder is registered with FeaturedCardUtils instead of being bound.
 * onUnbindViewHolder undoes what binding set: it clears listeners, image keys and Glide requests,
 * drops pending callbacks and unregisters the holder, so recycled holders start clean.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivivia.android.R;
import com.mivivia.android.feature.lobby.view.FocusBorderLayout;
import com.mivivia.android.feature.lobby.view.GameTopicActionButton;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class LobbyCardBinder extends Presenter {
    public final EditorWriter callbacks;
    /**
     * Every override switches on this value, so the item and holder casts in each branch must
     * match the type this presenter was built with.
     */
    public final int viewType;

    public LobbyCardBinder(EditorWriter callbacks, int viewType) {
        super();
        this.viewType = viewType;
        this.callbacks = callbacks;
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object obj) {
        int viewType = this.viewType;
        switch (viewType) {
            case 0: {
                final CategoryShortcutUiModel data = (CategoryShortcutUiModel) obj;
                final ControlPanelHolder holder = (ControlPanelHolder) viewHolder;
                DataHolder binding = holder.binding;
                LinearLayout linearLayout = (LinearLayout) binding.first;
                ((TextView) binding.third).setText(data.label);
                String iconUrl = data.iconUrl;
                ImageView imageView = (ImageView) binding.second;
                if (iconUrl.length() > 0) {
                    // Sizes the request as a square. It uses the laid-out height when there is
                    // one; on a first bind before layout the height is 0, so it falls back to the
                    // category_icon_size dimension.
                    int height = imageView.getHeight();
                    Integer measured = height > 0 ? Integer.valueOf(height) : null;
                    int intValue = measured != null ? measured.intValue() : imageView.getContext().getResources().getDimensionPixelSize(R.dimen.category_icon_size);
                    Glide.with(imageView).load(iconUrl).priority(Priority.LOW).override(intValue, intValue)
                            .placeholder(R.drawable.ic_game_placeholder).error(R.drawable.ic_game_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageView);
                } else {
                    // Clears any request still in flight for a recycled view, so an older icon
                    // cannot arrive after the placeholder is set.
                    Glide.with(imageView).clear(imageView);
                    imageView.setImageResource(R.drawable.ic_game_placeholder);
                }
                final ClickHandler clickAction = new ClickHandler(data, this, holder, 0);
                linearLayout.setOnClickListener(clickAction);
                // The same ClickHandler backs both the click listener and the key listener, so a
                // remote's confirm key and a click run one action.
                linearLayout.setOnKeyListener(new KeyEnterListener(clickAction, 0, holder));
                return;
            }
            case 1: {
                TopicCardUiModel data2 = (TopicCardUiModel) obj;
                FeaturedCardHolder holder2 = (FeaturedCardHolder) viewHolder;
                if (holder2.cardViewHolder == null) {
                    // While scrolling is busy, the costly inflate and bind are deferred; the
                    // pending callback carries this holder, presenter and item so the bind can run
                    // later.
                    if (PerfUtils.scrollBusy) {
                        holder2.pendingCallback = new ActionTask2(holder2, this, data2, 2);
                        FeaturedCardUtils.register(holder2);
                        return;
                    }
                    // When not scrolling, the card is inflated now and then bound in the same
                    // call.
                    holder2.inflateCard();
                }
                bindTopicCard(holder2, data2);
                return;
            }
            default: {
                GameUiModel data3 = (GameUiModel) obj;
                PanelPresenter holder3 = (PanelPresenter) viewHolder;
                if (holder3.binding == null) {
                    if (PerfUtils.scrollBusy) {
                        holder3.pendingCallback = new ActionTask2(holder3, this, data3, 4);
                        FeaturedCardUtils.register(holder3);
                        return;
                    }
                    holder3.inflateCard();
                }
                bindPhoneControlCard(holder3, data3);
                return;
            }
        }
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        switch (viewType) {
            case 0: {
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lobby_category_shortcut, parent, false);
                // i tracks which ID failed to resolve, so the failure message names the exact
                // missing view.
                int i = R.id.category_icon;
                ImageView icon = (ImageView) GamePackPipeline.findViewByIdRecursive(inflate, R.id.category_icon);
                if (icon != null) {
                    i = R.id.category_label;
                    TextView label = (TextView) GamePackPipeline.findViewByIdRecursive(inflate, R.id.category_label);
                    if (label != null) {
                        LinearLayout linearLayout = (LinearLayout) inflate;
                        DataHolder binding = new DataHolder(linearLayout, icon, label, 25);
                        // The root takes D-pad focus but not touch-mode focus.
                        linearLayout.setFocusable(true);
                        linearLayout.setFocusableInTouchMode(false);
                        return new ControlPanelHolder(binding);
                    }
                }
                Assertions.fail("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
                return null;
            }
            case 1:
                // Card creation goes through ScrollTracker.timeCall under the label
                // "featured_card_create", tagged with the card kind.
                return (Presenter.ViewHolder) ScrollTracker.instance.timeCall("featured_card_create", "featured", "gameTopic", new FeaturedViewFactory(parent, this));
            default:
                return (Presenter.ViewHolder) ScrollTracker.instance.timeCall("featured_card_create", "featured", "phoneControl", new FeaturedViewFactory(this, parent, 4));
        }
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder holder) {
        int viewType = this.viewType;
        switch (viewType) {
            case 0: {
                DataHolder binding = ((ControlPanelHolder) holder).binding;
                LinearLayout root = (LinearLayout) binding.first;
                // Removes the listeners and the Glide request set in onBindViewHolder, so a
                // recycled row does not keep the old item's handler or image load.
                root.setOnClickListener(null);
                root.setOnKeyListener(null);
                ImageView targetView = (ImageView) binding.second;
                Glide.with(targetView).clear(targetView);
                return;
            }
            case 1: {
                FeaturedCardHolder holder2 = (FeaturedCardHolder) holder;
                // Resets the per-bind state from onBindViewHolder and bindTopicCard, including a
                // bind that was deferred and has not run yet.
                holder2.imageKey = null;
                holder2.pendingCallback = null;
                FeaturedCardUtils.unregister(holder2);
                holder2.view.setOnClickListener(null);
                CardViewHolder card = holder2.cardViewHolder;
                // The card body may never have been inflated if the bind was deferred, so view
                // cleanup runs only when it exists.
                if (card != null) {
                    ImageView coverImage = (ImageView) card.coverImage;
                    ((GameTopicActionButton) card.actionButton).setOnClickListener(null);
                    Glide.with(coverImage).clear(coverImage);
                }
                return;
            }
            default: {
                PanelPresenter holder3 = (PanelPresenter) holder;
                // Clears both image keys and the deferred bind, then, if the body was inflated,
                // the action listener and both Glide targets.
                holder3.posterKey = null;
                holder3.logoKey = null;
                holder3.pendingCallback = null;
                FeaturedCardUtils.unregister(holder3);
                holder3.view.setOnClickListener(null);
                PhoneControlBinding binding3 = holder3.binding;
                if (binding3 != null) {
                    ImageView logo = binding3.logoView;
                    ImageView poster = binding3.posterView;
                    binding3.actionButton.setOnClickListener(null);
                    Glide.with(poster).clear(poster);
                    Glide.with(logo).clear(logo);
                }
                return;
            }
        }
    }

    public void bindTopicCard(FeaturedCardHolder holder, TopicCardUiModel data) {
        CardViewHolder itemView = holder.cardViewHolder;
        // Returns without binding if the card body is not inflated; onBindViewHolder inflates it
        // first unless the bind was deferred.
        if (itemView == null) {
            return;
        }
        TextView descriptionView = (TextView) itemView.descriptionView;
        Context context = ((LinearLayout) itemView.root).getContext();
        // The bound flag makes this one-time styling run once per holder, not on every bind.
        if (!holder.bound) {
            CardViewHolder card = holder.cardViewHolder;
            if (card != null) {
                LinearLayout linearLayout = (LinearLayout) card.root;
                float value = linearLayout.getResources().getDimension(R.dimen.radius_xl);
                ViewFocusFinder.roundCorners((FrameLayout) card.imageContainer, value, -1, -1);
                FrameLayout gradientBackground = (FrameLayout) card.footer;
                Context context2 = linearLayout.getContext();
                float value2 = context2.getResources().getDimension(R.dimen.radius_xl);
                GradientDrawable bg = new GradientDrawable();
                // Shape 0 is a rectangle. Corner radii come in top-left, top-right, bottom-right,
                // bottom-left pairs, so only the footer's bottom corners are rounded, by
                // radius_xl.
                bg.setShape(0);
                bg.setColor(-14341323);
                bg.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, value2, value2, value2, value2});
                gradientBackground.setBackground(bg);
                View child = linearLayout.getChildAt(0);
                // The marquee-style text setup runs only when the card's first child is a
                // FocusBorderLayout.
                FocusBorderLayout border = (FocusBorderLayout) (!(child instanceof FocusBorderLayout) ? null : child);
                if (border != null) {
                    TextView[] textViews = new TextView[]{(TextView) card.descriptionView};
                    ArrayList<TextView> textViewList = border.trackedViews;
                    for (TextView textView : new TextView[]{textViews[0]}) {
                        // The contains check keeps the description from being set up and tracked
                        // twice by the same border.
                        if (!textViewList.contains(textView)) {
                            for (TextView tv : new TextView[]{textView}) {
                                // Sets the description to one ellipsized line that can scroll
                                // sideways with faded edges, starting unselected and scrolled back
                                // to the start.
                                tv.setMaxLines(1);
                                tv.setSingleLine(true);
                                tv.setHorizontallyScrolling(true);
                                tv.setEllipsize(TextUtils.TruncateAt.END);
                                tv.setSelected(false);
                                tv.scrollTo(0, 0);
                                tv.setHorizontalFadingEdgeEnabled(true);
                                tv.setFadingEdgeLength(tv.getResources().getDimensionPixelSize(R.dimen.item_spacing_sm));
                            }
                            textViewList.add(textView);
                        }
                    }
                    // Applies the current focus state at once, so a card bound while already
                    // focused shows its tracked text correctly.
                    border.applyViewsFocus(border.isFocusWithinParents());
                }
                holder.bound = true;
            }
        }
        ((TextView) itemView.titleView).setText(data.title);
        descriptionView.setText(data.description);

        int spacing = context.getResources().getDimensionPixelSize(R.dimen.spacing_xs) * 2;
        int cardRadius = context.getResources().getDimensionPixelSize(R.dimen.radius_xl);
        ImageView coverImage = (ImageView) itemView.coverImage;
        // The placeholder is set before the key changes, so a recycled holder never shows the
        // previous topic's cover.
        coverImage.setImageResource(R.drawable.bg_featured_card_image_placeholder);
        // The key pairs the holder with this topic, for example id "7" gives "topic:7"; it is
        // stored on the holder and also passed to the posted load.
        String key = "topic:".concat(data.id);
        holder.imageKey = key;
        // An empty imageUrl cancels any pending load and keeps the placeholder; otherwise the load
        // is posted to run later on the UI thread with the card's spacing and radius.
        if (data.imageUrl.length() == 0) {
            Glide.with(coverImage).clear(coverImage);
            coverImage.setImageResource(R.drawable.bg_featured_card_image_placeholder);
        } else {
            coverImage.post(new CoverLoadRunnable(holder, key, coverImage, context, spacing, data, cardRadius));
        }
        // One handler serves both the whole card and its action button, so both trigger the same
        // action.
        final ClickHandler clickAction = new ClickHandler(itemView, data, this, 2);
        holder.view.setOnClickListener(clickAction);
        ((GameTopicActionButton) itemView.actionButton).setOnClickListener(clickAction);
    }

    public void bindPhoneControlCard(PanelPresenter panelPresenter, GameUiModel data) {
        PhoneControlBinding itemView = panelPresenter.binding;
        if (itemView == null) {
            return;
        }
        TextView subtitleView = itemView.subtitleView;
        Context context = itemView.root.getContext();
        int cardRadiusPx = context.getResources().getDimensionPixelSize(R.dimen.radius_xl);
        String keyText = data.catalogId;
        String subtitle = data.subtitle;
        // Falls back to the numeric id when there is no catalogId, so catalogId "" with id 12
        // gives the key "12"; the poster and logo requests share this key.
        String cardKey = keyText.length() == 0 ? String.valueOf(data.id) : keyText;
        // The inflated flag makes the footer styling and poster clipping run once per holder; it
        // is set only after the binding exists.
        if (!panelPresenter.inflated) {
            PhoneControlBinding styledBinding = panelPresenter.binding;
            if (styledBinding != null) {
                ViewFocusFinder.clipCorners(styledBinding.posterFrame);
                View footer = styledBinding.footer;
                Context context2 = styledBinding.root.getContext();
                float value = context2.getResources().getDimension(R.dimen.radius_xl);
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(0);
                bg.setColor(-14341323);
                bg.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, value, value, value, value});
                footer.setBackground(bg);
                panelPresenter.inflated = true;
            }
        }
        itemView.titleView.setText(data.title);
        // An empty subtitle is cleared and set to GONE (8) so it takes no space; otherwise it is
        // made VISIBLE (0) and filled in.
        if (subtitle.length() == 0) {
            subtitleView.setText("");
            subtitleView.setVisibility(8);
        } else {
            subtitleView.setVisibility(0);
            subtitleView.setText(subtitle);
        }
        MediaUtils.setVisibilities(data.supportsPhone, data.supportsController, itemView.firstLabelView, itemView.secondLabelView, itemView.labelRow);
        // The poster request carries the card key and slot-0 callbacks, so the load result and key
        // changes go back to this holder's poster state.
        MediaUtils.loadImageInto(new PosterImageRequest(itemView.posterView, data.bgUrl, cardKey, new ImageLoadCallback(panelPresenter, cardKey, 0), new ImageKeyCallback(panelPresenter, 0), R.dimen.phone_control_card_width, R.dimen.phone_control_card_height, cardRadiusPx, new StateSupplier(27), 1536));
        PhoneControlBinding binding2 = panelPresenter.binding;
        if (binding2 != null) {
            ImageView logoView = binding2.logoView;
            // A logo appears only for items whose itemType equals "game", ignoring case, and which
            // have a non-empty logoUrl.
            if (StringsKt.equals(data.itemType, "game", true) && data.logoUrl.length() != 0) {
                logoView.setVisibility(0);
                String logoUrl;
                ImageKeyCallback keyCallback;
                LogoImageRequest logoRequest = new LogoImageRequest(logoView, logoUrl = data.logoUrl, cardKey, new ImageLoadCallback(panelPresenter, cardKey, 1), keyCallback = new ImageKeyCallback(panelPresenter, 1), R.dimen.phone_control_card_icon_height, 192);
                if (logoUrl.length() == 0) {
                    keyCallback.onKeyChanged(null);
                    Glide.with(logoView).clear(logoView);
                    logoView.setImageResource(R.drawable.ic_game_placeholder);
                } else {
                    // Records the "logo:" key, for example "logo:12", before posting the load, and
                    // shows the placeholder until the posted request runs.
                    keyCallback.onKeyChanged("logo:".concat(cardKey));
                    logoView.setImageResource(R.drawable.ic_game_placeholder);
                    logoView.post(new TaskRunner(15, logoRequest));
                }
            } else {
                // For non-game items, or items without a logo, the logo key is dropped, the view
                // is hidden, any pending load is cancelled and the drawable is removed, so no
                // stale logo is left behind.
                panelPresenter.logoKey = null;
                logoView.setVisibility(8);
                Glide.with(logoView).clear(logoView);
                logoView.setImageDrawable(null);
            }
        }
        // One listener serves both the card and its action button, as in bindTopicCard.
        final CardClickListener clickAction = new CardClickListener(itemView, context, data, this, 1);
        panelPresenter.view.setOnClickListener(clickAction);
        itemView.actionButton.setOnClickListener(clickAction);
    }
}
