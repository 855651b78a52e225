/*
 * Shows a single topic's detail screen on a TV-style grid. onCreate reads the topic from the
 * launching intent and inflates and checks the layout. It then loads a hero image, builds a grid
 * that starts with a header item, wires the header chips and focus handling, and seeds and starts
 * the view model. renderState turns a TopicState into grid content: it adds the first row at once
 * and posts the remaining games in chunks through scheduleBatch, with pendingBatch holding the
 * chunk in flight so a rebuild or onDestroy can drop it. Hero requests share heroUrl, heroResId,
 * loadGeneration and heroLoadFuture, so a newer request or onDestroy makes older work obsolete.
 * onDestroy removes the listeners, cancels pending work, shuts down the executor and resets the
 * static prewarm flags.
 */
package com.mivivia.android.feature.lobby;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.widget.TvMyGamesGridView;
import com.mivivia.android.feature.lobby.ui.LobbyWifiStatusBinder;
import com.mivivia.android.feature.lobby.view.FocusBorderLayout;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import app.core.ActionCoroutine;
import app.core.ActionModeAdapter;
import app.core.ActivityHost;
import app.core.ActivityUtils;
import app.core.ApiGateway;
import app.core.AppGraph;
import app.core.BatchRunnable;
import app.core.BoldOnFocusListener;
import app.core.CardPrewarmController;
import app.core.CardPrewarmHolder;
import app.core.ClickRunnable;
import app.core.ContentAdapter;
import app.core.Coroutines;
import app.core.DetailActionRef;
import app.core.DeviceStore;
import app.core.DispatchTask;
import app.core.GameUiModel;
import app.core.EmptyList2;
import app.core.Assertions;
import app.core.FocusChangeListener;
import app.core.FocusChangeListener2;
import app.core.GameListAdapter;
import app.core.GamePackPipeline;
import app.core.GridSpanLookup2;
import app.core.HeaderScrimListener;
import app.core.HeroLoader;
import app.core.KeyEnterListener;
import app.core.Log2;
import app.core.MultiStateHolder;
import app.core.MultiTask;
import app.core.MyGamesView;
import app.core.ObjectUtils;
import app.core.OpenIdProvider;
import app.core.ScrollTracker;
import app.core.PerfUtils;
import app.core.ProfileUtils;
import app.core.ResumeHandler;
import app.core.StringUtils2;
import app.core.SynchronizedLazy;
import app.core.TextUtils2;
import app.core.TextViewUtils;
import app.core.ThreadFactory2;
import app.core.ToolbarMemberView;
import app.core.TopicArgs;
import app.core.LobbyHeaderHost;
import app.core.TopicDetailCoroutine;
import app.core.ContentKey;
import app.core.TopicDetailProvider;
import app.core.TopicDetailStartCoroutine;
import app.core.TopicDetailViewModel;
import app.core.TopicHeaderData;
import app.core.TopicHeaderPrewarmer;
import app.core.TopicState;
import app.core.TransitionStartListener;
import app.core.TypeRouter;
import app.core.UmengBootstrap;
import app.core.ViewDispatcher;
import app.core.ViewFocusFinder;
import app.core.ViewSpacing;

/**
 * Also acts as the LobbyHeaderHost, exposing the header layout through getHeaderView once onCreate
 * has bound it.
 */
public final class TopicDetailActivity extends ActivityHost implements LobbyHeaderHost {
    /** RecyclerView.NO_POSITION. */
    public static final int NO_POSITION = -1;
    /**
     * Holds the inflated root and its required child views. It is set once in onCreate, and only
     * after every required view was found; reads while it is still null go through
     * throwUninitializedProperty.
     */
    public ApiGateway binding;
    /**
     * The background decode submitted for a resource-only hero. It is cancelled without
     * interruption when a new hero is requested and in onDestroy.
     */
    public Future heroLoadFuture;
    public ActionModeAdapter headerBinding;
    public ViewDispatcher headerChips;
    public GameListAdapter gridAdapter;
    /**
     * Catalog id that renderState looks for among GameUiModel games when focus was already taken
     * once; null or empty means no refocus.
     */
    public String pendingFocusKey;
    /**
     * The most recently posted chunk runnable; renderState and onDestroy remove it from the grid's
     * callbacks before clearing it.
     */
    public BatchRunnable pendingBatch;
    /**
     * Last requested hero URL. It stays null until the first loadHeroImage call, and "" stands for
     * no URL; loadHeroImage compares against it and heroResId to skip repeats.
     */
    public String heroUrl;
    public int heroResId;
    /**
     * ContentKey of the content last rendered with loading finished; renderState compares new
     * states against it.
     */
    public ContentKey topicData;
    /**
     * Set once requestGridFocus succeeds. After that, renderState only moves focus to a game
     * matching pendingFocusKey.
     */
    public boolean focusRequested;
    public String lastFocusKey;
    public FocusChangeListener focusListener;
    public ToolbarMemberView headerFocusController;
    public TopicArgs topicArgs;
    /**
     * A single worker thread, so resource hero decodes run one at a time in submission order;
     * onDestroy shuts it down.
     */
    public final ExecutorService loadExecutor = Executors.newSingleThreadExecutor(new ThreadFactory2(6));
    /**
     * Generation counter passed to each HeroLoader; every new hero request and onDestroy increment
     * it.
     */
    public final AtomicInteger loadGeneration = new AtomicInteger(0);
    /**
     * The latest games list handed to renderState; it starts as the shared empty list.
     */
    public List items = EmptyList2.INSTANCE;
    /**
     * Default column count, replaced in onCreate by the resource value; renderState also uses it
     * as the size of the first row added synchronously.
     */
    public int gridColumnCount = 4;
    /**
     * Both lazies compute nothing until getValue; viewModel is first read near the end of
     * onCreate.
     */
    public final SynchronizedLazy lazyHeaderState;
    public final SynchronizedLazy viewModel;

    /**
     * Builds the two lazies with TopicDetailProvider selectors 1 and 2; neither provider runs
     * here.
     */
    public TopicDetailActivity() {
        TopicDetailProvider eq = new TopicDetailProvider(this, 1);
        lazyHeaderState = new SynchronizedLazy(eq);
        TopicDetailProvider eq1 = new TopicDetailProvider(this, 2);
        viewModel = new SynchronizedLazy(eq1);
    }

    /**
     * Returns the header root; calling it before onCreate has bound headerBinding ends in
     * throwUninitializedProperty.
     */
    @Override
    public final LinearLayout getHeaderView() {
        ActionModeAdapter mp = headerBinding;
        if (mp != null) {
            return (LinearLayout) mp.root;
        }
        ObjectUtils.throwUninitializedProperty("headerBinding");
        throw null;
    }

    /**
     * Sizes the hero container to the hero height dimension, then picks one of three paths. With a
     * non-blank URL it loads through Glide, using an optional resource placeholder. With only a
     * resource it clears the image and decodes the resource on loadExecutor. With neither it just
     * clears the image. Repeat calls for the same hero return before any of this.
     */
    public final void loadHeroImage(int resId, String url) {
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.topic_detail_hero_height);
        ApiGateway gq = binding;
        if (gq == null) {
            ObjectUtils.throwUninitializedProperty("binding");
            throw null;
        }
        View e = (FrameLayout) gq.heroContainer;
        ViewGroup.LayoutParams layoutParams = e.getLayoutParams();
        layoutParams.height = dimensionPixelSize;
        e.setLayoutParams(layoutParams);
        // A null or blank URL is normalized to "", so the comparisons below only ever see a
        // non-null string.
        Object obj = url;
        if (obj == null || StringUtils2.isBlank((String) obj)) {
            obj = null;
        }
        if (obj == null) {
            obj = "";
        }
        // Example: after a load of a real URL with resource 5, a state with a blank URL and
        // resource 5 matches the second clause. The URL image is kept instead of being replaced by
        // the resource.
        if (((String) obj).equals(heroUrl) && resId == heroResId
                || ((String) obj).length() == 0 && heroUrl != null && resId == heroResId) {
            return;
        }
        heroUrl = (String) obj;
        heroResId = resId;
        // Bumping the generation makes any hero load still in flight discard its result.
        AtomicInteger integer = loadGeneration;
        integer.incrementAndGet();
        // cancel(false) only stops a decode that has not started; one already running is left to
        // the generation check.
        Future future = heroLoadFuture;
        if (future != null) {
            future.cancel(false);
        }
        heroLoadFuture = null;
        if (((String) obj).length() > 0) {
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            // Glide's override needs positive sizes, so a zero screen width or hero height is
            // clamped to 1.
            if (widthPixels < 1) {
                widthPixels = 1;
            }
            if (dimensionPixelSize < 1) {
                dimensionPixelSize = 1;
            }
            ApiGateway gq3 = binding;
            if (gq3 == null) {
                ObjectUtils.throwUninitializedProperty("binding");
                throw null;
            }
            RequestBuilder<Drawable> b = Glide.with((ImageView) gq3.heroImage).load((String) obj).override(widthPixels, dimensionPixelSize).centerCrop();
            if (resId != 0) {
                b = b.placeholder(resId);
            }
            ApiGateway gq4 = binding;
            if (gq4 == null) {
                ObjectUtils.throwUninitializedProperty("binding");
                throw null;
            }
            b.into((ImageView) gq4.heroImage);
            return;
        }
        ApiGateway gq3 = binding;
        // The resource path runs only when there is no URL and resId is not 0.
        if (resId != 0) {
            if (gq3 == null) {
                ObjectUtils.throwUninitializedProperty("binding");
                throw null;
            }
            UmengBootstrap.clearImage((ImageView) gq3.heroImage);
            // The bundled hero resource is decoded on the background executor.
            int incrementAndGet1 = integer.incrementAndGet();
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            int i1 = widthPixels < 1 ? 1 : widthPixels;
            int i2 = dimensionPixelSize < 1 ? 1 : dimensionPixelSize;
            Resources resources = getApplicationContext().getResources();
            // The loader gets the application resources, the target size clamped to at least 1,
            // and the generation captured above.
            HeroLoader fq = new HeroLoader(this, resources, resId, i1, i2, incrementAndGet1);
            heroLoadFuture = loadExecutor.submit(fq);
            return;
        }
        if (gq3 == null) {
            ObjectUtils.throwUninitializedProperty("binding");
            throw null;
        }
        // With no URL and no resource the hero is left empty.
        UmengBootstrap.clearImage((ImageView) gq3.heroImage);
    }

    /**
     * On API 21 and above, the activity finishes after its return transition; below that, it
     * finishes with no exit animation.
     */
    @Override
    public final void onBackPressed() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 21) {
            if (sdk >= 21) {
                androidx.core.app.ActivityCompat.finishAfterTransition(this);
                return;
            }
            finish();

        } else {
            finish();
            overridePendingTransition(0, 0);
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The enter transition waits for the header's first frame (TransitionStartListener).
        ActivityCompat.postponeEnterTransition(this);
        super.onCreate(bundle);
        Intent intent = getIntent();
        // The topic id is required: without it the activity finishes before inflating anything. A
        // missing title, subtitle or URL becomes "", and a missing hero resource becomes 0.
        String stringExtra = intent.getStringExtra("topic_detail_topic_id");
        TopicArgs jq;
        if (stringExtra != null) {
            jq = new TopicArgs(stringExtra, intent.getStringExtra("topic_detail_title") != null ? intent.getStringExtra("topic_detail_title") : "", intent.getStringExtra("topic_detail_subtitle") != null ? intent.getStringExtra("topic_detail_subtitle") : "", intent.getIntExtra("topic_detail_hero_image_res", 0), intent.getStringExtra("topic_detail_hero_image_url") != null ? intent.getStringExtra("topic_detail_hero_image_url") : "");
        } else {
            jq = null;
        }
        if (jq == null) {
            finish();
            return;
        }
        topicArgs = jq;
        LayoutInflater layoutInflaterFrom = getLayoutInflater();
        View viewInflate = layoutInflaterFrom.inflate(R.layout.activity_topic_detail, null, false);
        // missingId is advanced before each lookup, so if a lookup fails, the assertion at the end
        // names exactly the first absent view.
        int missingId = R.id.lobby_header;
        View lobbyHeader = GamePackPipeline.findChildViewById(viewInflate, R.id.lobby_header);
        if (lobbyHeader != null) {
            ActionModeAdapter headerViews = ActionModeAdapter.bind(lobbyHeader);
            missingId = R.id.topic_detail_background;
            FrameLayout background = (FrameLayout) GamePackPipeline.findChildViewById(viewInflate, R.id.topic_detail_background);
            if (background != null) {
                missingId = R.id.topic_detail_grid;
                TvMyGamesGridView grid = (TvMyGamesGridView) GamePackPipeline.findChildViewById(viewInflate, R.id.topic_detail_grid);
                if (grid != null) {
                    missingId = R.id.topic_detail_header_scrim;
                    View headerScrim = GamePackPipeline.findChildViewById(viewInflate, R.id.topic_detail_header_scrim);
                    if (headerScrim != null) {
                        missingId = R.id.topic_detail_hero_container;
                        FrameLayout heroContainer = (FrameLayout) GamePackPipeline.findChildViewById(viewInflate, R.id.topic_detail_hero_container);
                        if (heroContainer != null) {
                            missingId = R.id.topic_detail_hero_image;
                            ImageView heroImage = (ImageView) GamePackPipeline.findChildViewById(viewInflate, R.id.topic_detail_hero_image);
                            if (heroImage != null) {
                                // Binding is created only when all six required views exist.
                                binding = new ApiGateway((FrameLayout) viewInflate, headerViews, grid, headerScrim, heroContainer, heroImage, 2);
                                setContentView((FrameLayout) viewInflate);
                                ApiGateway gq = binding;
                                if (gq == null) {
                                    ObjectUtils.throwUninitializedProperty("binding");
                                    throw null;
                                }

                                // headerBinding is assigned inline from the binding's header, and
                                // the header chips are bound from it.
                                ViewDispatcher viewDispatcher = ObjectUtils.bindHeaderViews(headerBinding = (ActionModeAdapter) gq.header);

                                headerChips = viewDispatcher;
                                TopicArgs jq1 = topicArgs;
                                if (jq1 == null) {
                                    ObjectUtils.throwUninitializedProperty("args");
                                    throw null;
                                }
                                // A blank intent URL is passed as null; loadHeroImage then treats
                                // it as "" and falls back to the resource.
                                String strE = jq1.heroImageUrl;
                                if (StringUtils2.isBlank(strE)) {
                                    strE = null;
                                }
                                TopicArgs jq2 = topicArgs;
                                if (jq2 == null) {
                                    ObjectUtils.throwUninitializedProperty("args");
                                    throw null;
                                }
                                loadHeroImage(jq2.heroImageRes, strE);
                                TopicArgs jq3 = topicArgs;
                                if (jq3 == null) {
                                    ObjectUtils.throwUninitializedProperty("args");
                                    throw null;
                                }
                                final String strB = jq3.title;
                                final String strB1 = jq3.subtitle;
                                Resources res1 = getResources();
                                // The column count drives the layout manager, the span lookup, the
                                // spacing decoration and the first row size in renderState.
                                int iE = res1.getInteger(R.integer.topic_detail_grid_column_count);
                                this.gridColumnCount = iE;
                                int grid_spacingE1 = getResources().getDimensionPixelSize(R.dimen.topic_detail_grid_spacing);
                                int row_spacingE2 = getResources().getDimensionPixelSize(R.dimen.topic_detail_grid_row_spacing);
                                TopicArgs jq4 = this.topicArgs;
                                if (jq4 == null) {
                                    ObjectUtils.throwUninitializedProperty("args");
                                    throw null;
                                }
                                String strE1 = jq4.topicId;
                                // The adapter starts with a header item built from the intent
                                // title and subtitle, so the header shows before any data arrives;
                                // renderState later clears it and adds a new one.
                                TopicDetailProvider eq = new TopicDetailProvider(this, 3);
                                TypeRouter uq = new TypeRouter(strE1, eq);
                                GameListAdapter cb1 = new GameListAdapter(uq);
                                TopicHeaderData yw1 = new TopicHeaderData(strB, strB1);
                                cb1.addItem(yw1);
                                this.gridAdapter = cb1;
                                ItemBridgeAdapter o1 = new ItemBridgeAdapter(cb1);
                                // Focused cards zoom by the large leanback factor; the false turns
                                // off the dimmer for unfocused cards.
                                FocusHighlightHelper.setupBrowseItemFocusHighlight(o1, FocusHighlight.ZOOM_FACTOR_LARGE, false);
                                ApiGateway gq3 = this.binding;
                                if (gq3 == null) {
                                    ObjectUtils.throwUninitializedProperty("binding");
                                    throw null;
                                }
                                TvMyGamesGridView c = (TvMyGamesGridView) gq3.grid;
                                c.columnCount = iE;
                                c.columnSpacing = grid_spacingE1;
                                c.layoutStyle = 1;
                                GridLayoutManager manager = new GridLayoutManager(c.getContext(), iE);
                                manager.setSpanSizeLookup(new GridSpanLookup2(iE));
                                c.setLayoutManager(manager);
                                // Existing decorations are removed first so spacing is never
                                // applied twice to the same grid.
                                while (c.getItemDecorationCount() > 0) {
                                    c.removeItemDecorationAt(0);
                                }
                                c.addItemDecoration(new ViewSpacing(iE, grid_spacingE1, row_spacingE2, 1, 0, 0, 0));
                                c.setClipChildren(false);
                                if (Build.VERSION.SDK_INT >= 21) {
                                    // Layout mode 1 is ViewGroup.LAYOUT_MODE_OPTICAL_BOUNDS.
                                    c.setLayoutMode(1);
                                }
                                // Pads the grid and pulls it back by the same margin so focused cards are not clipped.
                                int focusPadding = c.getResources().getDimensionPixelSize(R.dimen.browse_horizontal_focus_padding);
                                if (focusPadding > 0) {
                                    c.setClipToPadding(false);
                                    c.setPaddingRelative(focusPadding, c.getPaddingTop(), focusPadding, c.getPaddingBottom());
                                    ViewGroup.LayoutParams layoutParams = c.getLayoutParams();
                                    ViewGroup.MarginLayoutParams params;
                                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                        params = (ViewGroup.MarginLayoutParams) layoutParams;
                                    } else {
                                        params = null;
                                    }
                                    if (params != null) {
                                        int marginStart = params.getMarginStart();
                                        int negativePadding = -focusPadding;
                                        // Example: a padding of 24px gives 24px of padding on both
                                        // sides and a start margin of -24px. The params are reset
                                        // only when the margin differs, avoiding a needless
                                        // relayout.
                                        if (marginStart != negativePadding) {
                                            params.setMarginStart(negativePadding);
                                            c.setLayoutParams(params);
                                        }
                                    }
                                    ViewParent parent = c.getParent();
                                    ViewGroup group;
                                    if (parent instanceof ViewGroup) {
                                        group = (ViewGroup) parent;
                                    } else {
                                        group = null;
                                    }
                                    if (group != null) {
                                        // The parent must also stop clipping, or zoomed cards at
                                        // the grid's edge are cut off by the parent's bounds.
                                        group.setClipChildren(false);
                                    }
                                }
                                // The grid's own focus listener is installed only once per grid
                                // instance.
                                if (c.focusChangeListener == null) {
                                    FocusChangeListener gridFocusListener = c.focusChangeListener = new FocusChangeListener(9, c);
                                    c.getViewTreeObserver().addOnGlobalFocusChangeListener(gridFocusListener);
                                }
                                c.setAdapter(o1);
                                CardPrewarmController prewarmController = CardPrewarmHolder.controller;
                                // If card prewarming was paused, the pool status is logged and
                                // prewarming resumes before the grid attaches to it.
                                if (prewarmController.paused.get()) {
                                    ScrollTracker.instance.logEvent("topic_card_preinflate_resume",
                                            TextUtils2.joinWithNumber(prewarmController.poolSize(Unit.INSTANCE), "ready=", " target=12"),
                                            "featured");
                                    prewarmController.setIdle(false);
                                }
                                Context context = c.getContext();
                                CardPrewarmHolder.attachPrewarm(context, c);
                                Context context1 = c.getContext();
                                TopicHeaderPrewarmer.prewarmHeader(context1, c);
                                // Any earlier activity focus listener is removed first, so only
                                // one is ever registered. It is kept in focusListener so onDestroy
                                // can remove it.
                                this.removeFocusListener();
                                FocusChangeListener pk = new FocusChangeListener(7, this);
                                this.focusListener = pk;
                                ApiGateway gq4 = this.binding;
                                if (gq4 == null) {
                                    ObjectUtils.throwUninitializedProperty("binding");
                                    throw null;
                                }
                                ((TvMyGamesGridView) gq4.grid).getViewTreeObserver().addOnGlobalFocusChangeListener(pk);
                                ApiGateway gq5 = this.binding;
                                if (gq5 == null) {
                                    ObjectUtils.throwUninitializedProperty("binding");
                                    throw null;
                                }
                                View d = (View) gq5.scrim;
                                int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.topic_detail_header_scrim_height);
                                ApiGateway gq6 = this.binding;
                                if (gq6 == null) {
                                    ObjectUtils.throwUninitializedProperty("binding");
                                    throw null;
                                }
                                ((TvMyGamesGridView) gq6.grid).addOnScrollListener(new HeaderScrimListener(d, dimensionPixelSize));
                                ViewDispatcher chips = this.headerChips;
                                if (chips == null) {
                                    ObjectUtils.throwUninitializedProperty("headerChips");
                                    throw null;
                                }
                                // The profile chip wrapper is assembled from the chip container's
                                // child views; it gets a focus listener and is handed to a
                                // coroutine in the lifecycle scope.
                                OpenIdProvider chip = (OpenIdProvider) ((ActionModeAdapter) chips.target).content;
                                LinearLayout chipContainer = (LinearLayout) chip.clients;
                                LinearLayout chipContent = (LinearLayout) chip.eventSink;
                                FocusBorderLayout chipBorder = (FocusBorderLayout) chip.selectedState;
                                ImageView chipIcon = (ImageView) chip.stateFlow;
                                ImageView chipBadge = (ImageView) chip.receiver;
                                TextView chipLabel = (TextView) chip.policy;
                                ToolbarMemberView profileChip = new ToolbarMemberView(chipContainer, chipContent, chipBorder, chipIcon, chipBadge, chipLabel);
                                chipContainer.setOnFocusChangeListener(new FocusChangeListener2(3, profileChip));
                                Coroutines.launch(Coroutines.lifecycleScope(this), null, new TopicDetailCoroutine(this, profileChip, null, 1), 3);
                                ActionModeAdapter mp2 = this.headerBinding;
                                if (mp2 == null) {
                                    ObjectUtils.throwUninitializedProperty("headerBinding");
                                    throw null;
                                }
                                MultiStateHolder dc = ProfileUtils.bindStatusController(mp2);
                                Context ctxAapExt = this.getApplicationContext();
                                // AppGraph must be initialized before its sources are read. If it
                                // is not, only the error below is logged, and click wiring, the
                                // focus controller and loading are all skipped.
                                AppGraph.init(ctxAapExt);
                                if (AppGraph.initialized) {
                                    ContentAdapter ay1 = AppGraph.controllerConnectionStatusSource;
                                    if (ay1 == null) {
                                        ObjectUtils.throwUninitializedProperty("controllerConnectionStatusSource");
                                        throw null;
                                    }
                                    // Controller connection status is collected into the header
                                    // status controller for as long as the activity's lifecycle
                                    // scope lives.
                                    Coroutines.launch(Coroutines.lifecycleScope(this), null, new ActionCoroutine(this, ay1, dc, null, 7), 3);
                                    ActionModeAdapter mp3 = headerBinding;
                                    if (mp3 == null) {
                                        ObjectUtils.throwUninitializedProperty("headerBinding");
                                        throw null;
                                    }

                                    LinearLayout rootLayout = (LinearLayout) mp3.content;
                                    LobbyWifiStatusBinder binder = new LobbyWifiStatusBinder(rootLayout);
                                    Context ctxAapExt2 = rootLayout.getContext().getApplicationContext();
                                    // The Wi-Fi indicator is updated once now; as a lifecycle
                                    // observer it is updated again on later lifecycle events.
                                    binder.updateVisibility(ctxAapExt2);
                                    getLifecycle().addObserver(binder);
                                    ViewDispatcher viewDispatcher2 = headerChips;
                                    if (viewDispatcher2 == null) {
                                        ObjectUtils.throwUninitializedProperty("headerChips");
                                        throw null;
                                    }
                                    LinearLayout layout = viewDispatcher2.primaryButton();
                                    // Each of the three header targets uses a single ClickRunnable
                                    // for both its click listener and its key listener, so a click
                                    // and a key press run the same action.
                                    ClickRunnable ag = new ClickRunnable(layout, 1);
                                    layout.setOnClickListener(ag);
                                    KeyEnterListener keyEnterListener2 = new KeyEnterListener(ag, 2, layout);
                                    layout.setOnKeyListener(keyEnterListener2);
                                    ViewDispatcher viewDispatcher3 = headerChips;
                                    if (viewDispatcher3 == null) {
                                        ObjectUtils.throwUninitializedProperty("headerChips");
                                        throw null;
                                    }
                                    ActionModeAdapter bVar2 = (ActionModeAdapter) viewDispatcher3.target;
                                    LinearLayout layout2 = (LinearLayout) ((OpenIdProvider) (bVar2.content)).clients;
                                    ClickRunnable ag2 = new ClickRunnable(layout2, 2);
                                    layout2.setOnClickListener(ag2);
                                    KeyEnterListener keyEnterListener3 = new KeyEnterListener(ag2, 3, layout2);
                                    layout2.setOnKeyListener(keyEnterListener3);
                                    ViewDispatcher viewDispatcher4 = headerChips;
                                    if (viewDispatcher4 == null) {
                                        ObjectUtils.throwUninitializedProperty("headerChips");
                                        throw null;
                                    }
                                    LinearLayout layout3 = viewDispatcher4.secondaryButton();
                                    ClickRunnable ag3 = new ClickRunnable(layout3, 0);
                                    layout3.setOnClickListener(ag3);
                                    KeyEnterListener keyEnterListener4 = new KeyEnterListener(ag3, 1, layout3);
                                    layout3.setOnKeyListener(keyEnterListener4);
                                    ViewDispatcher viewDispatcher5 = headerChips;
                                    if (viewDispatcher5 == null) {
                                        ObjectUtils.throwUninitializedProperty("headerChips");
                                        throw null;
                                    }
                                    View view3 = viewDispatcher5.primaryButton();
                                    // A focus change listener fires only on changes, so the
                                    // current focus state is applied once by hand. The text is
                                    // invalidated only when the bold flag actually changes.
                                    view3.setOnFocusChangeListener(new BoldOnFocusListener());
                                    boolean zIsFocused = view3.isFocused();
                                    TextView bold1 = TextViewUtils.findTextView(view3);
                                    if (bold1 != null) {
                                        Paint paint = bold1.getPaint();
                                        if (paint.isFakeBoldText() != zIsFocused) {
                                            paint.setFakeBoldText(zIsFocused);
                                            bold1.invalidate();
                                        }
                                    }

                                    ViewDispatcher viewDispatcher6 = headerChips;
                                    if (viewDispatcher6 == null) {
                                        ObjectUtils.throwUninitializedProperty("headerChips");
                                        throw null;
                                    }
                                    View view4 = viewDispatcher6.secondaryButton();
                                    view4.setOnFocusChangeListener(new BoldOnFocusListener());
                                    boolean zIsFocused1 = view4.isFocused();
                                    TextView bold2 = TextViewUtils.findTextView(view4);
                                    if (bold2 != null) {
                                        Paint paint = bold2.getPaint();
                                        if (paint.isFakeBoldText() != zIsFocused1) {
                                            paint.setFakeBoldText(zIsFocused1);
                                            bold2.invalidate();
                                        }
                                    }

                                    ViewDispatcher viewDispatcher7 = headerChips;
                                    if (viewDispatcher7 == null) {
                                        ObjectUtils.throwUninitializedProperty("headerChips");
                                        throw null;
                                    }
                                    MyGamesView ib = viewDispatcher7.headerViews();
                                    ApiGateway bc = binding;
                                    if (bc == null) {
                                        ObjectUtils.throwUninitializedProperty("binding");
                                        throw null;
                                    }
                                    TvMyGamesGridView c8 = (TvMyGamesGridView) bc.grid;
                                    DetailActionRef al = new DetailActionRef(this);
                                    // The controller takes over focus between the header and the
                                    // grid.
                                    ToolbarMemberView dl = new ToolbarMemberView(this, ib, c8, al);
                                    if (!dl.isVipActive) {
                                        dl.isVipActive = true;
                                        c8.setFocusable(false);
                                        c8.setFocusableInTouchMode(false);
                                        // The grid itself becomes unfocusable; 262144 is
                                        // ViewGroup.FOCUS_AFTER_DESCENDANTS, so focus lands on its
                                        // cards.
                                        c8.setDescendantFocusability(262144);
                                        // The isVipActive flag guards this one-time registration,
                                        // and onDestroy undoes it only when the flag is set.
                                        this.getWindow().getDecorView().getViewTreeObserver()
                                                .addOnGlobalFocusChangeListener((FocusChangeListener) dl.nameView);
                                        dl.setupFocusKeys();
                                        c8.setupTvUpNavigation(new MultiTask(12, dl));
                                    }

                                    this.headerFocusController = dl;
                                    if (dl.isVipActive) {
                                        dl.setupFocusKeys();
                                    }
                                    // The view model state is first seeded with the intent's
                                    // topic, so early states already carry the title, subtitle and
                                    // hero; the load for the topic id is then launched in the view
                                    // model's scope.
                                    TopicDetailViewModel value = (TopicDetailViewModel) this.viewModel.getValue();
                                    TopicArgs jq5 = this.topicArgs;
                                    if (jq5 == null) {
                                        ObjectUtils.throwUninitializedProperty("args");
                                        throw null;
                                    }
                                    DeviceStore f8 = value.state;
                                    String a1 = jq5.topicId;
                                    String strB2 = jq5.title;
                                    String strB3 = jq5.subtitle;
                                    String strE2 = jq5.heroImageUrl;
                                    int iD3 = jq5.heroImageRes;
                                    TopicState lq = new TopicState(a1, strB2, strB3, strE2, iD3, 160);
                                    f8.update(null, lq);
                                    String strE3 = jq5.topicId;
                                    Coroutines.launch(PerfUtils.getViewModelScope(value), null, new ActionCoroutine(value, strE3, null), 3);
                                    // Started after the view model load has been launched; it runs
                                    // in the activity's lifecycle scope.
                                    Coroutines.launch(Coroutines.lifecycleScope(this), null, new TopicDetailStartCoroutine(this, null, 1), 3);
                                    // The page is reported under "topic_page", with
                                    // TopicDetailProvider selector 0 given as a lazily called
                                    // function.
                                    Coroutines.reportPage(this, "topic_page", null, (kotlin.jvm.functions.Function0) new TopicDetailProvider(this, 0), 2);
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        // The pre-draw listener ends the enter transition that was
                                        // postponed at the top of onCreate; below API 21 no
                                        // listener is added.
                                        View headerLayout = this.getHeaderView();
                                        headerLayout.getViewTreeObserver().addOnPreDrawListener(new TransitionStartListener(headerLayout, this));
                                    }
                                    return;
                                }

                                Log2.error("ZlAppGraph.init(context) must be called first");
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing; missingId names it.
        Assertions.fail("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        ToolbarMemberView dl = headerFocusController;
        // Registrations are undone only if the focus controller set them up: the window focus
        // listener, each focus view's key listener and the grid's up-navigation listener.
        if (dl != null && dl.isVipActive) {
            dl.isVipActive = false;
            ((TopicDetailActivity) dl.itemView).getWindow().getDecorView().getViewTreeObserver()
                    .removeOnGlobalFocusChangeListener((FocusChangeListener) dl.nameView);
            Iterator iterator = ((List) dl.focusViews).iterator();
            while (iterator.hasNext()) {
                View view = (View) iterator.next();
                view.setOnKeyListener(null);
            }
            ((TvMyGamesGridView) dl.borderLayout).upNavigationListener = null;
            dl.badgeView = null;
        }

        // Removes the activity's grid focus listener.
        this.removeFocusListener();
        // A posted chunk is removed so it cannot append to an adapter that is being discarded.
        BatchRunnable batch = this.pendingBatch;
        if (batch != null) {
            ApiGateway bc = this.binding;
            if (bc != null) {
                ((TvMyGamesGridView) bc.grid).removeCallbacks(batch);
            } else {
                ObjectUtils.throwUninitializedProperty("binding");
                throw null;
            }
        }
        this.pendingBatch = null;
        // Bumping the generation and cancelling the future mirror loadHeroImage, so an in-flight
        // decode is superseded.
        this.loadGeneration.incrementAndGet();
        Future future2 = this.heroLoadFuture;
        if (future2 != null) {
            future2.cancel(false);
        }
        this.heroLoadFuture = null;
        ApiGateway bc2 = this.binding;
        if (bc2 != null) {
            UmengBootstrap.clearImage((ImageView) bc2.heroImage);
        }
        // After shutdown, any submit throws RejectedExecutionException, so the resource path of
        // loadHeroImage must not run after onDestroy.
        this.loadExecutor.shutdown();
        // The prewarm controller and the header prewarmer flags are static, so they are reset here
        // for the next screen that uses them.
        CardPrewarmHolder.controller.detach();
        TopicHeaderPrewarmer.launched.set(false);
        TopicHeaderPrewarmer.inflateStarted.set(false);
        TopicHeaderPrewarmer.pendingView.set(null);
        // A null adapter makes any later renderState return right after the hero step.
        this.gridAdapter = null;
        super.onDestroy();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        UmengBootstrap.releaseMemory(this);
    }

    /**
     * Does nothing while finishing. Otherwise it runs the registered resume handler now, or stores
     * this activity in a WeakReference so a handler set later can find it without keeping the
     * activity alive.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (isFinishing()) {
            return;
        }
        ResumeHandler handler = ProfileUtils.resumeHandler;
        if (handler != null) {
            handler.handle(this);
            return;
        }
        ProfileUtils.pendingActivity = new WeakReference<>(this);
    }

    /**
     * Memory is released on a real stop, but not during a configuration change, when the activity
     * is recreated at once.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (!isChangingConfigurations()) {
            UmengBootstrap.releaseMemory(this);
        }
    }

    /**
     * Passes the trim level on unchanged.
     */
    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        UmengBootstrap.trimMemory(this, level);
    }

    /**
     * Returns at once when nothing is registered, so onCreate and onDestroy can both call it.
     */
    public final void removeFocusListener() {
        FocusChangeListener pk = this.focusListener;
        if (pk == null) {
            return;
        }
        ApiGateway bc = this.binding;
        if (bc == null) {
            ObjectUtils.throwUninitializedProperty("binding");
            throw null;
        }
        ViewTreeObserver viewTreeObserver = ((TvMyGamesGridView) bc.grid).getViewTreeObserver();
        // Removing a listener from a dead ViewTreeObserver throws IllegalStateException, hence the
        // isAlive check; the field is cleared either way.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalFocusChangeListener(pk);
        }
        this.focusListener = null;
    }

    /**
     * Positions are adapter positions, and 0 is the header, so the first game is 1. It scrolls
     * there and focuses the card's own focus target if it has one, otherwise the card. It returns
     * false when the card is not laid out yet, because findViewByPosition then returns null.
     */
    public final boolean requestGridFocus(int position) {
        ApiGateway bc = this.binding;
        if (bc == null) {
            ObjectUtils.throwUninitializedProperty("binding");
            throw null;
        }
        RecyclerView c = (TvMyGamesGridView) bc.grid;
        c.scrollToPosition(position);
        RecyclerView.LayoutManager layoutManager = c.getLayoutManager();
        if (layoutManager != null) {
            View viewT = layoutManager.findViewByPosition(position);
            if (viewT != null) {
                View target = ActivityUtils.findFocusTarget(viewT);
                View view = target != null ? target : viewT;
                if (view.requestFocus()) {
                    this.focusRequested = true;
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Posts one chunk of list starting at start. The chunk, the adapter, the full list and the
     * next start index go to BatchRunnable, and at or past the end it only clears pendingBatch.
     */
    public final void scheduleBatch(GameListAdapter cb1, List list, int start) {
        if (start >= list.size()) {
            this.pendingBatch = null;
            return;
        }
        // Items are handed to the adapter in chunks of eight, one chunk per posted frame.
        int i1 = start + 8;
        // Example: 17 remaining games give chunks [0,8), [8,16) and [16,17).
        int size = list.size();
        if (i1 <= size) {
            size = i1;
        }
        List listSubList = list.subList(start, size);
        BatchRunnable batch = new BatchRunnable(this, listSubList, cb1, list, size, 1);
        this.pendingBatch = batch;
        ApiGateway gq = this.binding;
        if (gq == null) {
            ObjectUtils.throwUninitializedProperty("binding");
            throw null;
        }

        RecyclerView c = (TvMyGamesGridView) gq.grid;
        // Posting to the grid runs the chunk on the main thread after the messages already queued.
        c.post(batch);
    }

    /**
     * Shows one topic state: the hero image, a toast for each new error, and the grid content
     * (header first, then the games) whenever the title, subtitle or games change.
     */
    public final void renderState(TopicState state) {
        // The hero is reapplied on every state; loadHeroImage itself skips unchanged heroes.
        loadHeroImage(state.fallbackHeroRes, state.backgroundUrl);
        GameListAdapter adapter = this.gridAdapter;
        // The adapter is null only after onDestroy, and then nothing else is rendered.
        if (adapter == null) {
            return;
        }
        String errorMessage = state.errorMessage;
        // Each new error message is shown once; lastFocusKey remembers the last one shown.
        if (errorMessage != null && !errorMessage.equals(this.lastFocusKey)) {
            this.lastFocusKey = errorMessage;
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
        List games = state.games;
        // The key uses the games list's hashCode, not its identity, so a new but equal list with
        // the same title and subtitle counts as unchanged.
        ContentKey key = new ContentKey(games.hashCode(), state.title, state.subtitle);
        // Rebuilt when the content changed, or while the adapter holds only the header.
        if (ObjectUtils.areEqual(this.topicData, key) && adapter.items.size() > 1) {
            return;
        }
        // The posted chunk is removed before clearing, so old games are never appended after the
        // new header.
        BatchRunnable batch = this.pendingBatch;
        if (batch != null) {
            ApiGateway gq = this.binding;
            if (gq == null) {
                ObjectUtils.throwUninitializedProperty("binding");
                throw null;
            }
            ((TvMyGamesGridView) gq.grid).removeCallbacks(batch);
        }
        this.pendingBatch = null;
        int oldSize = adapter.items.size();
        if (oldSize != 0) {
            // Clearing and announcing the removed range of the old size keeps the grid's view of
            // the adapter consistent before new items are appended.
            adapter.items.clear();
            adapter.observable.notifyRangeRemoved(0, oldSize);
        }
        adapter.append(new TopicHeaderData(state.title, state.subtitle));
        this.items = games;
        // The first row is added now and the rest in posted chunks.
        int firstRow = Math.min(this.gridColumnCount, games.size());
        for (int i = 0; i < firstRow; i++) {
            adapter.append(games.get(i));
        }
        if (firstRow < games.size()) {
            scheduleBatch(adapter, games.subList(firstRow, games.size()), 0);
        }
        // The key is kept only after loading ends, so the loaded content replaces the seeded one.
        if (!state.loading) {
            this.topicData = key;
        }
        // No focus is moved while loading or when there are no games.
        if (state.loading || games.isEmpty()) {
            return;
        }
        // Focus goes to the first game, or to the game whose catalogId matches pendingFocusKey
        // once focus was already taken.
        Integer target = null;
        if (!this.focusRequested) {
            target = 1;
        } else if (this.pendingFocusKey != null && this.pendingFocusKey.length() > 0) {
            for (int i = 0; i < games.size(); i++) {
                Object game = games.get(i);
                if (game instanceof GameUiModel && this.pendingFocusKey.equals(((GameUiModel) game).catalogId)) {
                    // The position is the game index plus 1 because of the header; a match at
                    // index 2 focuses position 3.
                    target = i + 1;
                    break;
                }
            }
        }
        if (target != null && !requestGridFocus(target)) {
            ApiGateway gq = this.binding;
            if (gq == null) {
                ObjectUtils.throwUninitializedProperty("binding");
                throw null;
            }
            // The card may not be laid out yet; the attempt is retried after the next layout.
            ((TvMyGamesGridView) gq.grid).post(new DispatchTask(target, 6, this));
        }
    }
}
