/*
 * A Leanback Presenter that creates, binds and unbinds one of four card kinds, picked by the
 * viewType set in its constructor: lobby game cards (0), game-detail media cards (1), the hero
 * carousel section (2) and topic-detail game cards (3, handled by the default branches). The
 * payload and listener fields hold different objects for each kind. Each override switches on
 * viewType first. Cover and icon images are loaded in work posted to the view, and that work is
 * checked against an identity key stored on the holder, so a view rebound to another game does not
 * show the old image. Unbind clears those keys, the click listeners and the Glide requests.
 */
package app.core;

import kotlin.Unit;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.widget.TvHorizontalGridView;
import com.mivivia.android.feature.gamedetail.view.CompleteLineTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

public final class LobbyCardAdapter extends Presenter {
    /**
     * Fixed by the constructor that was used, and read by every override to choose its branch. The
     * type-3 constructor sets 3, which is handled by the default branches.
     */
    public final int viewType;
    /**
     * The only mutable field, and its content depends on viewType. It is an ImageLoader for type
     * 1, which bindScreenshot casts it to. For type 2 it starts as an empty list and is replaced
     * by the hero game list on each bind.
     */
    public Object payload;
    /**
     * For type 2 this is a nested type-0 LobbyCardAdapter built by the no-argument constructor.
     * The other constructors store the listener passed in.
     */
    public final Object listener;

    // viewType==1
    public LobbyCardAdapter(ImageLoader source, CardListener listener) {
        // Media-card presenter: the ImageLoader becomes payload, and bindScreenshot uses it for
        // every screenshot and welfare image.
        this.viewType = 1;
        this.payload = source;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_lobby_game_card, parent, false);
                // dp always holds the id of the child currently being looked up. If a lookup
                // returns null, the failure message names that child. For example, when the image
                // is found but the media frame is not, dp is game_card_media.
                int dp = R.id.game_card_image;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.game_card_image);
                if (imageView != null) {
                    dp = R.id.game_card_media;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.game_card_media);
                    if (frameLayout != null) {
                        dp = R.id.game_card_tag;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.game_card_tag);
                        if (textView != null) {
                            dp = R.id.game_card_title;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.game_card_title);
                            if (textView2 != null) {
                                // The layout's root view is cast to LinearLayout, so the root of
                                // item_lobby_game_card must be one.
                                LinearLayout cardRoot = (LinearLayout) view;
                                ActionModeAdapter binding = new ActionModeAdapter(
                                        cardRoot, imageView, frameLayout,
                                        textView, textView2);
                                // The card can take D-pad focus but not touch-mode focus, so on a
                                // touch screen a tap activates it instead of only focusing it.
                                cardRoot.setFocusable(true);
                                cardRoot.setFocusableInTouchMode(false);
                                float cornerRadiusPx = parent.getResources().getDimension(
                                        R.dimen.game_card_corner_radius);
                                // Rounds the media frame's corners using game_card_corner_radius
                                // converted to pixels.
                                ViewFocusFinder.roundCorners(frameLayout, cornerRadiusPx, -1, -1);
                                return new GameCardViewHolder(binding);
                            }
                        }
                    }
                }
                // Reached only when one of the four child lookups returned null.
                Assertions.fail("Missing required view with ID: ".concat(
                        view.getResources().getResourceName(dp)));
                return null;
            }
            case 1: {
                // The controller is read again after attachPrewarm, so the value used below is the
                // one the holder has once attachPrewarm has run.
                CardPrewarmController prewarm = CardPrewarmHolder.controller;
                Context context = parent.getContext();
                // Calling getClass() throws NullPointerException when the context is null, and
                // otherwise has no effect.
                context.getClass();
                CardPrewarmHolder.attachPrewarm(context, parent);
                prewarm = CardPrewarmHolder.controller;
                // Unit.INSTANCE is the pool key for this card type in both takeView and poolSize.
                Unit cardType = Unit.INSTANCE;
                // Takes a pre-inflated media card from the pool if one is there. A null result
                // means the pool had none, and the card is inflated directly below.
                View pooled = prewarm.takeView(cardType);
                ApiGateway binding;
                if (pooled != null) {
                    binding = ApiGateway.bindMediaCard(pooled);
                } else {
                    context = parent.getContext();
                    context.getClass();
                    prewarm.attach(context, parent);
                    int p = prewarm.poolSize(cardType);
                    // On a pool miss the refill target is in-flight inflations + 3 + current pool
                    // size, with a minimum of 8. For example, 2 in flight and 1 pooled gives 6, so
                    // the target becomes 8. With 4 in flight and 3 pooled the target is 10.
                    int n = prewarm.poolFor(cardType).inFlight.get() + 3 + p;
                    prewarm.setTarget(n >= 8 ? n : 8, true);
                    pooled = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_game_detail_media_card, parent, false);
                    binding = ApiGateway.bindMediaCard(pooled);
                }
                // Both the pooled and the freshly inflated paths go through bindMediaCard, so the
                // root and container casts apply to either one.
                FrameLayout cardRoot = (FrameLayout) binding.root;
                cardRoot.setFocusable(true);
                cardRoot.setFocusableInTouchMode(false);
                GameDetailMediaHolder holder = new GameDetailMediaHolder(binding);
                ViewFocusFinder.applyOutline((FrameLayout) binding.container);
                return holder;
            }
            // Creation of the hero section is delegated to a FeaturedViewFactory (kind 3), timed
            // by ScrollTracker under the "section_create" labels. Its result is cast to
            // ViewHolder.
            case 2:
                return (ViewHolder) ScrollTracker.instance.timeCall("section_create", "featured", "hero", 
                    new FeaturedViewFactory(this, parent, 3));
            default:
                // Type 3 uses the same factory with kind 8, timed under the "topic_card_create"
                // labels.
                return (ViewHolder) ScrollTracker.instance.timeCall("topic_card_create", "topicDetail", "gameCard", 
                    new FeaturedViewFactory(this, parent, 8));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        switch (viewType) {
            case 0: {
                GameUiModel game = (GameUiModel) item;
                GameCardViewHolder holder = (GameCardViewHolder) viewHolder;
                ActionModeAdapter binding = holder.binding;
                TextView gameCardTag = (TextView) binding.tag;
                ImageView imageView = (ImageView) binding.image;
                LinearLayout gameCardRoot = (LinearLayout) binding.root;
                int r = gameCardRoot.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.game_card_corner_radius);
                // The card identity is catalogId, or the numeric id as text when catalogId is
                // empty. For example, catalogId "" with id 42 gives "42".
                String cardIdentity = game.catalogId;
                if (cardIdentity.length() == 0) {
                    cardIdentity = String.valueOf(game.id);
                }
                // The identity is stored on the holder so that loadCardImage, and its Glide
                // listener, can tell whether the holder still shows this game.
                holder.id = cardIdentity;
                ((TextView) binding.title).setText(game.title);
                if (game.showRecentTag) {
                    // 0 and 8 are View.VISIBLE and View.GONE.
                    gameCardTag.setVisibility(0);
                    gameCardTag.setText(R.string.tag_recently_played);
                } else {
                    gameCardTag.setVisibility(8);
                }
                // The image URL is bgUrl, falling back to logoUrl. When both are empty, any
                // pending Glide request is cleared and the static card placeholder is shown.
                String cardImageUrl = game.bgUrl;
                if (cardImageUrl.length() == 0) {
                    cardImageUrl = game.logoUrl;
                }
                if (cardImageUrl.length() == 0) {
                    Glide.with(imageView).clear(imageView);
                    imageView.setImageResource(R.drawable.bg_placeholder_card);
                } else {
                    imageView.setImageResource(R.drawable.bg_lobby_game_card_placeholder);
                    // The placeholder is shown right away, and the real load runs later from the
                    // view's message queue through CardImageRunnable (kind 0).
                    imageView.post(new CardImageRunnable(holder, cardIdentity, cardImageUrl, this, r, 0));
                }
                int game_id = game.id;
                // Only games with a non-negative id get a click listener. A negative id removes
                // any listener left over from the holder's previous game.
                if (game_id >= 0) {
                    gameCardRoot.setOnClickListener(new CardClickListener(holder, gameCardRoot.getContext(), game, this, 0));
                } else {
                    gameCardRoot.setOnClickListener(null);
                }
                break;
            }
            case 1: {
                DescriptionItem media = (DescriptionItem) item;
                GameDetailMediaHolder holder = (GameDetailMediaHolder) viewHolder;
                ApiGateway binding = holder.binding;
                CompleteLineTextView descriptionText = (CompleteLineTextView) binding.description;
                FrameLayout cardRoot = (FrameLayout) binding.root;
                boolean clickable = false;
                if (media instanceof DescriptionItemText) {
                    DescriptionItemText text = (DescriptionItemText) media;
                    ((FrameLayout) binding.container).setBackgroundResource(R.drawable.bg_game_detail_description_card);
                    ImageView screenshotImage = (ImageView) binding.screenshot;
                    descriptionText.setVisibility(View.VISIBLE);
                    ((ImageView) binding.expandIcon).setVisibility(View.VISIBLE);
                    screenshotImage.setVisibility(View.GONE);
                    descriptionText.setText(text.text);
                    Glide.with(screenshotImage).clear(screenshotImage);
                } else if (media instanceof ScreenshotItem) {
                    bindScreenshot(holder, ((ScreenshotItem) media).imageUrl);
                } else {
                    // Any other DescriptionItem subtype reports an unexpected branch and returns
                    // before the click setup below.
                    if (!(media instanceof Welfare)) {
                        ErrorReporter.unexpectedBranch();
                        return;
                    }
                    bindScreenshot(holder, ((Welfare) media).imageUrl);
                }
                // Text cards are clickable when the text is not blank. Screenshot cards need a
                // non-blank URL. Welfare cards need both a non-blank image URL and an https link.
                if (media instanceof DescriptionItemText) {
                    clickable = !StringUtils2.isBlank(((DescriptionItemText) media).text);
                } else if (media instanceof ScreenshotItem) {
                    clickable = !StringUtils2.isBlank(((ScreenshotItem) media).imageUrl);
                } else if (!(media instanceof Welfare)) {
                    ErrorReporter.unexpectedBranch();
                    return;
                } else {
                    Welfare welfare = (Welfare) media;
                    // The welfare link must be a page the app can open (an https route).
                    if (!StringUtils2.isBlank(welfare.imageUrl)) {
                        // A welfare card also needs a non-null linkUrl for which h5RouteKey
                        // returns a key.
                        if (welfare.linkUrl != null && RouteUtils.h5RouteKey(welfare.linkUrl) != null) {
                            clickable = true;
                        }
                    }
                }
                if (clickable) {
                    // Setting a listener also makes the view clickable.
                    cardRoot.setOnClickListener(new ClickHandler(media, holder, this, 1));
                } else {
                    cardRoot.setOnClickListener(null);
                    // setOnClickListener(null) does not reset the clickable flag, so it is cleared
                    // explicitly here. Otherwise a card that was clickable in an earlier bind
                    // would stay clickable.
                    cardRoot.setClickable(clickable);
                }
                break;
            }
            case 2: {
                HeroGames hero = (HeroGames) item;
                CarouselViewHolder holder = (CarouselViewHolder) viewHolder;
                holder.binding.rootView.getContext();
                ArrayList games = hero.games;
                // payload is replaced by the hero list on every bind. Because it is shared by all
                // holders of this presenter, the most recent bind wins.
                payload = games;
                // Each bind takes a new generation number, and unbind also increments it. The
                // deferred setup below compares against this token.
                int bindToken = ++holder.bindGeneration;
                TvHorizontalGridView grid = holder.binding.carousel;
                Integer pos = grid.getSelectedPosition();
                // The grid's current selection is kept if it is within the new list, and otherwise
                // 0 is used. For example, a selection of 5 with 3 games becomes 0. With an empty
                // list, no title is bound.
                if (pos < 0 || pos >= games.size()) {
                    pos = null;
                }
                int idx = pos != null ? pos : 0;
                if (idx >= 0 && idx < games.size()) {
                    HeroCarouselBinding binding = holder.binding;
                    // Fills the title and subtitle views for the selected game, with wasShown
                    // false.
                    bindCarouselItem(binding.title, binding.subtitle, games, idx, false);
                }
                // The carousel setup (DeferredAction kind 2) runs only while the holder still has
                // this bind; a rebind or unbind in the meantime makes it stale.
                final LobbyCardAdapter carouselAdapter = this;
                Task runnable = () -> {
                    if (bindToken != holder.bindGeneration) {
                        // A stale run returns Unit without touching the holder.
                        return Unit.INSTANCE;
                    }
                    return new DeferredAction(holder.binding.rootView.getContext(), holder, grid, games, carouselAdapter).invoke();
                };
                // On the first bind or while the featured layout is busy, the carousel setup is posted
                if (PerfUtils.scrollBusy || holder.carouselState == null) {
                    Log.e("LobbyScrollPerf", "[featured] hero_carousel_defer reason=".concat(
                            PerfUtils.scrollBusy ? "featuredLayoutBusy" : "firstBind"));
                    // The error-level log records whether the deferral came from scrolling or from
                    // a first bind.
                    holder.binding.rootView.post(new TaskRunner(23, runnable));
                } else {
                    runnable.invoke();
                }
                break;
            }
            default: {
                GameUiModel game = (GameUiModel) item;
                String genre = game.subtitle;
                ConfigDescriptor holder = (ConfigDescriptor) viewHolder;
                ConfigItemBinding binding = holder.config;
                View cardRoot = binding.root;
                Context context = cardRoot.getContext();
                int r = context.getResources().getDimensionPixelSize(R.dimen.radius_xl);
                String cardIdentity = game.catalogId;
                // Uses the same identity rule as the lobby card: catalogId, or the id as text when
                // catalogId is empty.
                if (cardIdentity.length() == 0) cardIdentity = String.valueOf(game.id);
                binding.titleView.setText(game.title);
                // When the subtitle is empty, the classic game-library subtitle is shown instead.
                binding.subtitleView.setText(genre.length() == 0
                        ? context.getString(R.string.game_library_subtitle_classic)
                        : genre);
                // Shows or hides the phone and controller labels and their row from the game's
                // support flags.
                MediaUtils.setVisibilities(game.supportsPhone, game.supportsController,
                        binding.primaryLabelView, binding.secondaryLabelView, binding.labelRow);
                ImageView cardImage = binding.coverImage;
                String cardImageUrl = game.bgUrl;
                if (cardImageUrl.length() == 0) cardImageUrl = game.logoUrl;
                // The holder's label records which card the cover load is for; the posted load runs
                // only while it still matches (LogoMatcher kind 0).
                StringFieldSetter coverKeySetter = new StringFieldSetter(holder, 0);
                cardImage.setImageResource(R.drawable.bg_lobby_game_card_placeholder);
                // With no cover URL, the holder's cover key is cleared so any load still pending
                // fails its LogoMatcher check. The Glide request is then cleared and the
                // placeholder stays.
                if (cardImageUrl.length() == 0) {
                    coverKeySetter.apply(null);
                    Glide.with(cardImage).clear(cardImage);
                } else {
                    coverKeySetter.apply(cardIdentity);
                    // The decode size comes from the topic-detail card width and height
                    // dimensions. The corner radius is radius_xl in pixels.
                    ImageLoadRequest coverRequest = new ImageLoadRequest(cardImage,
                            context.getResources().getDimensionPixelSize(R.dimen.topic_detail_card_decode_width),
                            context.getResources().getDimensionPixelSize(R.dimen.topic_detail_card_height),
                            R.drawable.bg_lobby_game_card_placeholder, r, null,
                            (kotlin.jvm.functions.Function0) new LogoMatcher(holder, cardIdentity, 0), null);
                    // The cover load is posted to the image view through ShowExportResultTask with
                    // kind 10.
                    cardImage.post(new ShowExportResultTask(coverRequest, 10, cardImageUrl));
                }
                ImageView iconImage = binding.iconImage;
                String iconUrl = game.logoUrl;
                // The icon key is "logo:" plus the identity, so it stays separate from the cover
                // key. For example, identity "42" gives "logo:42".
                StringFieldSetter iconKeySetter = new StringFieldSetter(holder, 1);
                LogoImageRequest iconRequest = new LogoImageRequest(
                        iconImage, iconUrl, cardIdentity,
                        new LogoMatcher(holder, cardIdentity, 1),
                        iconKeySetter,
                        R.dimen.topic_detail_card_icon_height, 64);
                // With no logo URL, the icon key is cleared, the request is cancelled and the game
                // placeholder icon is shown. Otherwise the placeholder is shown until the posted
                // load (TaskRunner kind 15) runs.
                if (iconUrl.length() == 0) {
                    iconKeySetter.invoke(null);
                    Glide.with(iconImage).clear(iconImage);
                    iconImage.setImageResource(R.drawable.ic_game_placeholder);
                } else {
                    iconKeySetter.invoke("logo:".concat(cardIdentity));
                    iconImage.setImageResource(R.drawable.ic_game_placeholder);
                    iconImage.post(new TaskRunner(15, iconRequest));
                }
                // One listener is shared by the card root and its action button, so both perform
                // the same action for this game.
                View.OnClickListener clickListener = new ClickHandler(context, game, this, 4);
                cardRoot.setOnClickListener(clickListener);
                binding.actionButton.setOnClickListener(clickListener);
                break;
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        switch (viewType) {
            case 0: {
                GameCardViewHolder holder = (GameCardViewHolder) viewHolder;
                // Clearing the identity makes a pending loadCardImage return early, and makes its
                // Glide listener drop a result that arrives later.
                holder.id = null;
                ActionModeAdapter binding = holder.binding;
                ((LinearLayout) binding.root).setOnClickListener(null);
                ImageView image = (ImageView) binding.image;
                Glide.with(image).clear(image);
                break;
            }
            case 1: {
                ImageView image = (ImageView) ((GameDetailMediaHolder) viewHolder).binding.screenshot;
                Glide.with(image).clear(image);
                break;
            }
            case 2: {
                CarouselViewHolder holder = (CarouselViewHolder) viewHolder;
                // Bumping the generation turns any carousel setup posted during bind into a no-op.
                holder.bindGeneration++;
                HeroCarouselBinding binding = holder.binding;
                View bgA = binding.title;
                // Cancels the text fade animations and restores full alpha so a reused holder does
                // not start half faded.
                bgA.animate().cancel();
                bgA.setAlpha(1.0f);
                View bgB = binding.subtitle;
                bgB.animate().cancel();
                bgB.setAlpha(1.0f);
                // A null carouselState makes the next bind defer its setup as a first bind.
                holder.carouselState = null;
                TvHorizontalGridView grid = binding.carousel;
                grid.setOnChildSelectedListener(null);
                grid.setOnUnhandledKeyListener(null);
                break;
            }
            default: {
                ConfigDescriptor holder = (ConfigDescriptor) viewHolder;
                // Clearing both keys invalidates the posted cover and icon loads, because their
                // matchers compare against these keys.
                holder.label = null;
                holder.description = null;
                ConfigItemBinding binding = holder.config;
                binding.root.setOnClickListener(null);
                binding.actionButton.setOnClickListener(null);
                ImageView cardImage = binding.coverImage;
                Glide.with(cardImage).clear(cardImage);
                ImageView iconImage = binding.iconImage;
                Glide.with(iconImage).clear(iconImage);
                break;
            }
        }
    }

    // viewType==0
    public LobbyCardAdapter(GameCardSource source, SwitchFunction listener) {
        // Lobby game-card presenter (type 0).
        this.viewType = 0;
        this.payload = source;
        this.listener = listener;
    }

    /**
     * Switches a media card to screenshot mode and loads the URL through the payload ImageLoader.
     * This requires the type-1 constructor, since it casts payload.
     */
    public void bindScreenshot(GameDetailMediaHolder holder, String url) {
        ((FrameLayout) holder.binding.container).setBackgroundResource(R.drawable.bg_game_detail_screenshot);
        ApiGateway binding = holder.binding;
        ((CompleteLineTextView) binding.description).setVisibility(8);
        ((ImageView) binding.expandIcon).setVisibility(8);
        ImageView screenshotImage = (ImageView) binding.screenshot;
        screenshotImage.setVisibility(0);
        ((ImageLoader) payload).load(screenshotImage, url, R.drawable.bg_game_detail_screenshot);
    }

    // viewType==2
    public LobbyCardAdapter() {
        // Hero-section presenter. payload stays an empty list until the first bind. listener is a
        // nested type-0 presenter for "hero_recommend" cards, whose SwitchFunction (kind 10)
        // refers back to this presenter.
        super();
        this.viewType = 2;
        this.payload = Collections.emptyList();
        this.listener = new LobbyCardAdapter(
                new GameCardSource("hero_recommend"),
                new SwitchFunction(10, this));
    }

    /**
     * Topic-detail card presenter (type 3). getClass() throws on a null category, which is then
     * kept as payload.
     */
    public LobbyCardAdapter(String heroCategory, SwitchFunction listener) {
        super();
        this.viewType = 3;
        heroCategory.getClass();
        this.payload = heroCategory;
        this.listener = listener;
    }

    /**
     * Does nothing when the index is outside the list, which includes any index into an empty
     * list.
     */
    public static void bindCarouselItem(TextView title, TextView body, ArrayList games, int index, boolean wasShown) {
        if (index < 0 || index >= games.size()) return;
        GameUiModel game = (GameUiModel) games.get(index);
        MediaUtils.setTitleAndSubtitle("presenter", title, body, game.title, game.subtitle, wasShown);
    }

    public static final void loadCardImage(GameCardViewHolder holder, String cardIdentity, String cardImageUrl, LobbyCardAdapter listener, int r) {
        // Returns early when the holder has been rebound to another identity or cleared by unbind
        // since this load was scheduled.
        String id = holder.id;
        ImageView imageView = (ImageView) holder.binding.image;
        if (!Objects.equals(id, cardIdentity)) {
            return;
        }
        if (!imageView.isAttachedToWindow()) {
            // While the image is detached, this posts another CardImageRunnable (kind 1) instead
            // of loading now.
            imageView.post(new CardImageRunnable(holder, cardIdentity, cardImageUrl, listener, r, 1));
            return;
        }
        // The decode size comes from computeTargetSize with the game card width and height
        // dimensions.
        kotlin.Pair<Integer, Integer> cardSize = ObjectUtils.computeTargetSize(imageView, R.dimen.game_card_width, R.dimen.game_card_height);
        int width = cardSize.getFirst();
        int height = cardSize.getSecond();
        RequestManager glideRequests = Glide.with(imageView);
        RequestBuilder requestBuilder = glideRequests.load(cardImageUrl);
        // High priority, RGB_565 decoding (2 bytes per pixel instead of 4 for ARGB_8888) and no
        // transition animation. lock() makes these shared options immutable.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.HIGH)
                .format(DecodeFormat.PREFER_RGB_565)
                .dontAnimate()
                .lock();
        RequestBuilder requestBuilder2 = (RequestBuilder) requestBuilder.apply(requestOptions)
                .override(width, height);
        RequestBuilder requestBuilder3 = (RequestBuilder) requestBuilder2.placeholder(R.drawable.bg_lobby_game_card_placeholder);
        // The image is center-cropped to the override size first, then rounded with radius r, so
        // the corners are cut on the final image.
        RequestBuilder transformedBuilder = (RequestBuilder) requestBuilder3.transform(new CenterCrop(),
                new RoundedCornersTransformation(r));
        // A result that arrives after the holder was rebound to another card is not shown.
        RequestBuilder requestBuilder4 = transformedBuilder.listener(new com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>() {
            @Override
            public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model,
                    com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide's default behaviour.
                return false;
            }

            @Override
            public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model,
                    com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable> target,
                    com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                // Returning true tells Glide the result was handled, so it is not set on the view.
                // This happens only when the holder's identity has changed since the load began.
                return !Objects.equals(holder.id, cardIdentity);
            }
        });
        requestBuilder4.into(imageView);
    }
}
