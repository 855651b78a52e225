/*
 * Runs a TV game detail screen: it reads the game's arguments from the launching intent, inflates
 * the layout, binds title, tags, icon, background and hero banner, and then drives the
 * control-guide slot and the action bar from the page's rights and controller state. The activity
 * keeps its state in public fields that its listener, task and coroutine helpers (each built with
 * `this`) read and write, so order matters. onCreate must assign args and the cached views before
 * anything binds. onResume resets or reuses the rights flags that gate bindActionState and
 * applyDownloadState. onStart may submit a runtime prewarm. onDestroy undoes each listener,
 * overlay and image request, checking first whether the fields it touches were ever assigned.
 */
package com.mivivia.android.feature.gamedetail

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import androidx.leanback.tab.LeanbackTabLayout
import androidx.leanback.tab.LeanbackViewPager
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.AspectRatioFrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.mivivia.android.R
import com.mivivia.android.core.analytics.trackPageLifecycle
import com.mivivia.android.core.ui.tv.widget.TvNestedScrollView
import com.mivivia.android.databinding.ActivityGameDetailBinding
import com.mivivia.android.feature.gamedetail.view.GameDetailActionBar
import com.mivivia.android.feature.gamedetail.view.GameDetailControlSlotView
import com.mivivia.android.feature.gamedetail.view.GameDetailHeroMediaView
import com.mivivia.android.feature.gamedetail.view.GameDetailPrimaryButton
import com.mivivia.android.game.runtime.GameRuntimeReadyStore
import app.core.ActionBarLayout
import app.core.ActivityHost
import app.core.ActivityUtils
import app.core.AnalyticsReporter
import app.core.AppLogger
import app.core.ControllerConnectionState
import app.core.UsbDongleConnectionState
import app.core.BlurTransformation
import app.core.CapabilityState
import app.core.ClearHandoffEvent
import app.core.CommonParams
import app.core.CompatUtils
import app.core.SlotSpec
import app.core.ControllerMode
import app.core.DetailActionRef
import app.core.DetailBackCallback
import app.core.GameDetailButtonClickListener
import app.core.GameDetailLambda
import app.core.DetailFocusChangeListener
import app.core.DetailFocusListener
import app.core.GameDetailKeyListener
import app.core.DetailPageChangeListener
import app.core.DetailPreDrawListener
import app.core.GameDetailDeferredTask
import app.core.TabContentAdapter
import app.core.DetailUrls
import app.core.DetailValueProvider
import app.core.DeviceType
import app.core.DialogManager
import app.core.DownloadManager
import app.core.EngineDetector
import app.core.ContentAdapter
import app.core.MembershipTier
import app.core.runGameTimeExhaustPoller
import app.core.FullscreenPreviewController
import app.core.GameAssetLoader
import app.core.GameCapability
import app.core.AttachCatalogInfo
import app.core.GameController
import app.core.CoroutineTask
import app.core.GameDetailArgs
import app.core.GameDetailMemberStatusState
import app.core.GameLaunchViewModel
import app.core.GameCatalogEntry
import app.core.RuntimeKind
import app.core.GuideKind
import app.core.ImageItem
import app.core.ViewUtils
import app.core.LaunchPhase
import app.core.LaunchState
import app.core.LeaveDetail
import app.core.MemberPromotion
import app.core.NavigationRegistry
import app.core.NoControllerSessionSnapshot
import app.core.ObjectUtils
import app.core.PerfTracker
import app.core.PostedTask
import app.core.DispatchTask2
import app.core.PreviewPagerAdapter
import app.core.PreviewSession
import app.core.LaunchStage
import app.core.PrimaryButtonStage
import app.core.PrimaryButtonState
import app.core.ProfileUtils
import app.core.ProgressKind
import app.core.QrGenerator
import app.core.GameDetailSuspendTask
import app.core.RepositoryFacade
import app.core.GameDetailRefreshJob
import app.core.RuntimePrewarmer
import app.core.SceneTransition
import app.core.GameSlotState
import app.core.ButtonSource
import app.core.TvGeneralDialog
import app.core.SuppressAutoLaunch
import app.core.TabFocusCoordinator
import app.core.TabFocusHelper
import app.core.TabPendingTask
import app.core.UserPlayRights
import app.core.VideoItem
import app.core.VideoPage
import app.core.RetryOpenTransitionRunnable
import app.core.TaskRunner
import app.core.ViewFocusFinder
import app.core.AppGraph
import app.core.AppUtil
import app.core.sanitized
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class GameDetailActivity : ActivityHost() {


    // ===================== 生命周期 =====================

    override fun onCreate(savedInstanceState: Bundle?) {
        // Performance marks are taken in sequence through onCreate, so the gap between two
        // consecutive labels measures the step between them. This first mark is placed before
        // super.onCreate, so the timings also cover the framework's own creation work.
        PerfTracker.start("detail_onCreate_start")
        super.onCreate(savedInstanceState)
        // init Application-level dependencies
        AppGraph.init(applicationContext)
        // These dependencies are read from AppGraph, so they must be assigned after AppGraph.init.
        // They are assigned before the navigation gate, so they exist even when onCreate returns
        // early.
        rightsFacade = RepositoryFacade(AppGraph.userRightsRepository)
        userSessionSource = ContentAdapter(AppGraph.userSessionRepository)
        downloadOrchestrator = AppGraph.gameDownloadOrchestrator
        connectionStatusSource = AppGraph.controllerConnectionStatusSource
        connectQrUrlProvider = AppGraph.connectQrUrlProvider
        PerfTracker.start("detail_zlAppGraph_init")

        // When the navigation gate refuses, onCreate stops here. args, binding and the view fields
        // then stay unassigned, which is why onDestroy checks isInitialized before touching them.
        if (!CompatUtils.navigateOrFinish(this, "game_detail", "game_detail_page")) return

        PerfTracker.start("detail_auth_gate")
        // Every argument arrives inside one nested bundle under "game_detail_args". If that bundle
        // is absent, parsedArgs is null and the activity finishes without inflating anything.
        val argsBundle = intent.extras?.getBundle("game_detail_args")
        val parsedArgs = if (argsBundle != null) {
            // The promotion block is optional. Missing required strings become "", the other
            // strings stay null, and game_id and topic_id are read only when their has_ flag is
            // true. For example, has_game_id=false yields null even if a game_id value is present,
            // so an absent Long is never turned into 0.
            val promotionBundle = argsBundle.getBundle("member_promotion")
            val promotion = if (promotionBundle != null) {
                MemberPromotion(
                    promotionBundle.getString("id") ?: "",
                    promotionBundle.getString("button_text") ?: "",
                    promotionBundle.getString("badge_text"),
                    promotionBundle.getString("jump_type") ?: "",
                    promotionBundle.getString("jump_target"),
                    if (promotionBundle.getBoolean("has_game_id", false)) promotionBundle.getLong("game_id") else null,
                    if (promotionBundle.getBoolean("has_topic_id", false)) promotionBundle.getLong("topic_id") else null,
                    promotionBundle.getString("fixed_page_id"),
                    promotionBundle.getString("fixed_page_key")
                )
            } else {
                null
            }
            // Arguments are positional. The defaults differ per flag: supports_wechat,
            // supports_motion and controller_connected default to true and supports_phone_camera
            // to false. Missing strings and lists become empty, and detail_version is non-null
            // only when has_detail_version is set.
            GameDetailArgs(
                argsBundle.getString("catalog_id") ?: "",
                argsBundle.getString("title") ?: "",
                argsBundle.getStringArrayList("tags")?.toList() ?: emptyList(),
                argsBundle.getString("stats_text") ?: "",
                argsBundle.getBoolean("supports_wechat", true),
                argsBundle.getBoolean("supports_motion", true),
                argsBundle.getBoolean("supports_phone_camera", false),
                argsBundle.getString("banner_url") ?: "",
                argsBundle.getString("banner_video_url") ?: "",
                argsBundle.getString("banner_poster_url") ?: "",
                argsBundle.getString("logo_url") ?: "",
                argsBundle.getString("version") ?: "",
                argsBundle.getString("description") ?: "",
                argsBundle.getStringArrayList("screenshot_urls")?.toList() ?: emptyList(),
                argsBundle.getBoolean("controller_connected", true),
                argsBundle.getString("resource_source") ?: "",
                if (argsBundle.getBoolean("has_detail_version", false)) argsBundle.getLong("detail_version") else null,
                promotion
            )
        } else {
            null
        }
        // Returning right after finish() keeps every later step, all of which read args, from
        // running without arguments.
        if (parsedArgs == null) {
            finish()
            return
        }
        args = parsedArgs

        PerfTracker.start("detail_readArgs")

        // source module key for analytics
        val sourceModuleKey = CommonParams.getParams()["source_module_key"]?.toString()

        // The page's analytics parameters are supplied as a provider that is invoked through a
        // lambda. The unchecked cast assumes the provider yields a String-keyed map.
        @Suppress("UNCHECKED_CAST")
        trackPageLifecycle("game_detail_page", sourceModuleKey) { DetailValueProvider(this, 1).invoke() as Map<String, Any?> }

        // The registry has to be installed before any detail page opens; otherwise error() throws
        // IllegalStateException here. The activity registers itself now and removes itself from
        // registry.activities in onDestroy.
        val registry = NavigationRegistry.instance ?: error("NavigationRegistry.install() must be called first")

        registry.register(this)

        PerfTracker.start("detail_inflate_start")
        // The view fields are cached straight after inflation, because bindContent reads actionBar
        // and binding, and the listener setup below reads bannerContainer and startButton.
        binding = ActivityGameDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        PerfTracker.start("detail_inflate_end")
        scrollView = binding.gameDetailScroll
        backgroundImageView = binding.gameDetailBackgroundImage
        actionBar = binding.gameDetailActionBar
        startButton = actionBar.startButton
        bannerContainer = binding.gameDetailBannerContainer

        PerfTracker.start("detail_bindContent_start")
        // On first bind the logo URL and the background image are not loaded. The icon shows the
        // placeholder drawable and loadBackground is skipped, so the first frame avoids both
        // network image requests.
        bindContent(deferBackground = true, showPlaceholder = true)
        PerfTracker.start("detail_bindContent_end")

        PerfTracker.start("detail_setupBanner_start")
        // The banner is clipped to rounded corners, so the hero media inside follows them.
        ViewFocusFinder.roundCorners(bannerContainer, resources.getDimension(R.dimen.radius_lg), -1, -1)
        // The same focus, key and click listener classes serve the banner, the start button and
        // the secondary button. Each instance is built with this activity and a different integer.
        bannerContainer.onFocusChangeListener = DetailFocusListener(0, this)
        bannerContainer.setOnKeyListener(GameDetailKeyListener(this, 2))
        bannerContainer.setOnClickListener(GameDetailButtonClickListener(this, 2))
        PerfTracker.start("detail_setupBanner_end")

        startButton.setOnClickListener(GameDetailButtonClickListener(this, 0))

        startButton.setOnKeyListener(GameDetailKeyListener(this, 0))

        actionBar.secondaryButton.setOnKeyListener(GameDetailKeyListener(this, 1))

        actionBar.secondaryButton.setOnClickListener(GameDetailButtonClickListener(this, 1))

        // Each GameDetailLambda runs in lifecycleScope, so it is cancelled when the activity is
        // destroyed. The launches start in the order written but then run concurrently.
        lifecycleScope.launch { GameDetailLambda(this@GameDetailActivity, 11)(this) }

        lifecycleScope.launch { GameDetailLambda(this@GameDetailActivity, 6)(this) }

        // The catalog info event is sent only for a non-blank catalog id. It carries the id,
        // resource source, title and logo URL taken from the parsed arguments.
        if (!args.catalogId.isBlank()) {
            viewModel.onEvent(AttachCatalogInfo(args.catalogId, args.resourceSource, args.title, args.logoUrl))
        }

        PerfTracker.start("detail_setupActionBar_end")

        lifecycleScope.launch { GameDetailLambda(this@GameDetailActivity, 4)(this) }

        lifecycleScope.launch { GameDetailLambda(this@GameDetailActivity, 13)(this) }

        lifecycleScope.launch { GameDetailLambda(this@GameDetailActivity, 2)(this) }

        lifecycleScope.launch { GameDetailLambda(this@GameDetailActivity, 8)(this) }

        val gameId = args.catalogId
        if (!gameId.isBlank()) {
            // This per-game coroutine is also launched only for a non-blank id, using the same
            // catalogId value held in gameId.
            lifecycleScope.launch { CoroutineTask(this@GameDetailActivity, gameId, null, 4)(this) }
        }

        // The action bar is hidden unless isActive is already true. bindContent and
        // bindActionState apply the same gate.
        if (!isActive) {
            actionBar.visibility = View.GONE
        }

        // The back callback is tied to this activity's lifecycle. The deprecated onBackPressed
        // override forwards to the same callback, so both back paths behave alike.
        onBackPressedDispatcher.addCallback(this, backPressCallback)
        PerfTracker.start("detail_onCreate_end")
        // The pre-draw listener is added last, after the content is bound, so the first draw it
        // observes already has the title, tags and placeholder icon.
        binding.root.viewTreeObserver.addOnPreDrawListener(DetailPreDrawListener(this))
    }

    override fun onResume() {
        super.onResume()
        // A Launching phase with no busy tracker and no active launch job is treated as a leftover
        // handoff and cleared on resume. For example, launchJob == null while the phase is still
        // Launching sends ClearHandoffEvent.
        if (viewModel.readOnlyState.value.phase == LaunchPhase.Launching && !viewModel.launchTracker.busy) {
            val launchJob = viewModel.launchJob
            if (launchJob == null || !launchJob.isActive) {
                viewModel.onEvent(ClearHandoffEvent.INSTANCE)
            }
        }
        // The state is read again here because the clear event above may have changed it.
        val applyState = viewModel.readOnlyState.value
        val stateGameId = applyState.gameId
        // State belonging to another game, meaning a non-null gameId that differs from
        // args.catalogId, skips the progress branch and falls through to a normal rights refresh.
        if (stateGameId == null || stateGameId == args.catalogId) {
            // 下载或解压进行中
            val phaseOrdinal = applyState.phase.ordinal
            // These four ordinals are the ones applyDownloadState shows as downloading (1, 2) or
            // unpacking (4, 5). While one of them is in effect, resume does not start an
            // asynchronous rights refresh, so the button's progress is not reset to the loading
            // slot.
            if (phaseOrdinal == 1 || phaseOrdinal == 2 || phaseOrdinal == 4 || phaseOrdinal == 5) {
                // If rights are already loaded, resume only rebinds and keeps the current focus.
                // In particular it does not call requestInitialFocus, which would scroll to the
                // top.
                if (rightsLoaded) {
                    if (isActive) {
                        bindActionState()
                    }
                    return
                }
                // This is the first load during a download. The cached rights are taken
                // synchronously and both flags are set, so bindActionState leaves the LOADING slot
                // before focus is placed on the start button.
                sessionTime = rightsFacade.currentRights()
                hasRights = true
                rightsLoaded = true
                if (isActive) {
                    bindActionState()
                }
                requestInitialFocus()
                return
            }
        }
        // The force-refresh flag is consumed once: it is read and reset here, so only the first
        // resume after it is set forces a refresh and starts the time-exhaust poller.
        val repository = rightsFacade.repository
        val forceRefresh: Boolean
        if (!repository.forceRefreshOnResume) {
            forceRefresh = false
        } else {
            repository.forceRefreshOnResume = false
            forceRefresh = true
        }
        // Every resume produces a new token; for example, the third resume passes 3 and the next
        // one 4. Each refresh job keeps the value it was started with while resumeCounter moves
        // on.
        val token = ++resumeCounter
        // The flags are cleared before binding, so bindActionState shows the LOADING slot and
        // hides the action bar until the refresh job supplies rights.
        rightsLoaded = false
        resumeRefresh = false
        hasRights = false
        if (isActive) {
            bindActionState()
        }
        lifecycleScope.launch { GameDetailRefreshJob(token, this@GameDetailActivity, forceRefresh).run() }
        if (forceRefresh) {
            // The time-exhaust poller is started only on a forced refresh.
            lifecycleScope.launch { runGameTimeExhaustPoller() }
        }
    }

    override fun onStart() {
        super.onStart()
        // 进入详情页后预热游戏运行时
        val catalogId = args.catalogId.trim()
        if (catalogId.length == 0) return
        // Each condition below ends the prewarm quietly. The conditions are: no resolvable local
        // version, game assets not ready, engine detection failing, an engine other than UNITY, or
        // an install that does not match the catalog entry.
        val versionCode = GameAssetLoader.resolveVersion(this, catalogId).version ?: return
        if (!GameAssetLoader.isGameReady(this, catalogId)) return
        var catalogName = args.title
        if (catalogName.isBlank()) {
            catalogName = catalogId
        }
        // The catalog entry is built only from the id, the display name and the local version. Its
        // remaining fields are blank, zero, -1 or false placeholders. A blank title falls back to
        // the id.
        val catalogEntry = GameCatalogEntry(catalogId, catalogName, "", versionCode, null, "", 0L, -1, false)
        val appContext = applicationContext.applicationContext
        // Engine detection that throws IllegalStateException is treated as "cannot prewarm" rather
        // than letting onStart crash.
        val engine = try {
            EngineDetector.detect(appContext, catalogEntry).engine
        } catch (e: IllegalStateException) {
            return
        }
        if (engine != RuntimeKind.UNITY || !GameAssetLoader.matchesInstall(appContext, catalogEntry)) return
        val installedVersion = GameAssetLoader.resolveVersion(appContext, catalogId).version
        // The runtime is taken as already warm only if all of these hold: the installed version
        // equals the resolved version, games/<id>/.runtime_ready contains that same version text,
        // and verifyRuntime passes. For example, marker "12" with installed "12" and files
        // verified returns early. Marker "12" with failed verification clears the ready store and
        // goes on to prewarm.
        if (installedVersion != null && installedVersion == versionCode) {
            val readyMarker = File(GameAssetLoader.gamesDir(appContext), "$catalogId/.runtime_ready")
            if (readyMarker.isFile) {
                val markerMatches = try {
                    readyMarker.readText(Charsets.UTF_8).trim() == installedVersion
                } catch (e: IOException) {
                    false
                }
                if (markerMatches) {
                    if (GameAssetLoader.verifyRuntime(appContext, catalogId, GameAssetLoader.runtimeFiles(appContext, catalogId))) {
                        return
                    }
                    GameRuntimeReadyStore.clear(appContext, catalogId)
                }
            }
        }
        // add returns false when this id is already in flight, so repeated onStart calls do not
        // submit a second prewarm. The future is stored under the same id.
        if (RuntimePrewarmer.inFlight.add(catalogId)) {
            val future = RuntimePrewarmer.executor.submit(PostedTask(appContext, catalogEntry, catalogId, 10))
            RuntimePrewarmer.futures[catalogId] = future
        }
    }

    override fun onStop() {
        // Hero playback is paused whenever the page leaves the screen. The view is checked first
        // because it is inflated lazily by ensureHeroMedia.
        if (::heroMediaView.isInitialized) {
            heroMediaView.setPlaybackActive(false)
        }
        // While a launch is busy, only a pending Launching handoff is cleared. When no launch is
        // busy and the stop is not a configuration change, auto-launch is suppressed instead.
        if (viewModel.launchTracker.busy) {
            if (viewModel.readOnlyState.value.phase == LaunchPhase.Launching) {
                viewModel.onEvent(ClearHandoffEvent.INSTANCE)
            }
        } else {
            if (!isChangingConfigurations) {
                viewModel.onEvent(SuppressAutoLaunch.INSTANCE)
            }
        }
        // Glide's memory cache is kept across rotation or other configuration changes, because the
        // activity comes back immediately and would otherwise have to decode the images again.
        if (!isChangingConfigurations) {
            Glide.get(this).clearMemory()
        }
        super.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory()
    }

    /**
     * Glide is passed the same trim level the system reports, so it shrinks its caches in
     * proportion to the memory pressure.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Glide.get(this).trimMemory(level)
    }

    override fun onDestroy() {
        // onDestroy can run after onCreate returned early, so each lateinit view is checked before
        // its Glide request is cleared. Clearing the requests stops image loads from delivering
        // into destroyed views.
        dismissQrDialog()
        if (::backgroundImageView.isInitialized) {
            Glide.with(backgroundImageView).clear(backgroundImageView)
        }
        if (::binding.isInitialized) {
            Glide.with(binding.gameDetailIcon).clear(binding.gameDetailIcon)
        }
        if (::heroMediaView.isInitialized) {
            heroMediaView.release()
        }
        controllerQrView?.release()
        controllerQrView = null
        pendingJobA?.dismissDialog(); pendingJobA = null
        pendingJobB?.dismissDialog(); pendingJobB = null
        // The preview overlay is torn down by hand. It is dismissed without animation, its root is
        // removed from the window's decor view, and its view, animator and media references are
        // dropped so none of them outlive the activity.
        heroPreviewOverlay?.let { overlay ->
            overlay.dismiss(false)
            overlay.dismissing = false
            val overlayRoot = overlay.overlayRoot
            if (overlayRoot != null) {
                (overlay.activity.window.decorView as ViewGroup).removeView(overlayRoot)
            }
            overlay.overlayRoot = null
            overlay.views = null
            overlay.animator = null
            overlay.activeMedia = null
            overlay.isAttached = false
        }
        heroPreviewOverlay = null
        // The scroll state and the support-hidden flag go back to their initial values, and the
        // pending scroll runnable is removed so it cannot run against a destroyed view.
        focusBeforePreview = null
        scrollPending = false
        scrollRetryCount = 0
        supportHidden = true
        if (::scrollView.isInitialized) {
            scrollView.removeCallbacks(scrollRunnable)
        }
        // globalFocusAttached records whether the global focus listener was ever added. Removal is
        // attempted only in that case, and both attach flags are then cleared.
        if (globalFocusAttached) {
            window.decorView.viewTreeObserver.removeOnGlobalFocusChangeListener(focusChangeListener)
        }
        globalFocusAttached = false
        focusListenerAttached = false
        // The tab focus coordinator is detached only if it was created and is still attached. Its
        // global focus listener, page listener and key listener are removed, and its pending
        // action is dropped.
        if (::focusCoordinator.isInitialized && focusCoordinator.attached) {
            val coordinator = focusCoordinator
            coordinator.attached = false
            coordinator.activity.window.decorView.viewTreeObserver
                .removeOnGlobalFocusChangeListener(coordinator.focusListener)
            coordinator.pager.removeOnPageChangeListener(coordinator.pageListener)
            coordinator.keyTarget.setOnKeyListener(null)
            coordinator.pendingAction = null
        }
        tabFocusHelper?.let { helper ->
            helper.tabLayout.removeCallbacks(helper.pendingFocus)
            helper.activity.window.decorView.viewTreeObserver
                .removeOnGlobalFocusChangeListener(helper.focusListener)
        }
        tabPager?.removeOnPageChangeListener(pageChangeListener)
        val registry = NavigationRegistry.instance ?: error("NavigationRegistry.install() must be called first")
        // Removing the activity from the registry mirrors the register call in onCreate.
        registry.activities.remove(this)
        // LeaveDetail is sent only when args were parsed and the id is non-blank, matching the
        // condition under which AttachCatalogInfo was sent.
        if (::args.isInitialized && !args.catalogId.isBlank()) {
            viewModel.onEvent(LeaveDetail(args.catalogId))
        }
        // Buffered log lines are written to file before the activity finishes destroying.
        AppLogger.flushToFile()
        super.onDestroy()
    }

    // ===================== 事件处理 =====================

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Key events go first to an open preview overlay and then to DialogManager. Because the
        // `||` short-circuits, DialogManager is not consulted once the overlay consumes a key, and
        // normal view dispatch runs only when neither consumes it.
        if ((heroPreviewOverlay?.handleKeyEvent(event) == true) || DialogManager.dispatchKey(event)) return true
        return super.dispatchKeyEvent(event)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Legacy back presses reuse the registered dispatcher callback, so both back paths share
        // one handler.
        backPressCallback.handleOnBackPressed()
    }

    // ===================== 本地状态 =====================

    lateinit var binding: ActivityGameDetailBinding
    /**
     * This facade supplies the cached rights (currentRights) and the repository whose
     * forceRefreshOnResume flag onResume consumes.
     */
    lateinit var rightsFacade: RepositoryFacade
    lateinit var userSessionSource: ContentAdapter
    /**
     * The download orchestrator is nullable, so code using it has to handle its absence.
     */
    @JvmField var downloadOrchestrator: DownloadManager? = null
    lateinit var connectionStatusSource: ContentAdapter
    lateinit var connectQrUrlProvider: RepositoryFacade
    lateinit var scrollView: TvNestedScrollView
    lateinit var actionBar: GameDetailActionBar
    lateinit var startButton: GameDetailPrimaryButton
    lateinit var controlSlot: GameDetailControlSlotView
    lateinit var bannerContainer: FrameLayout
    lateinit var backgroundImageView: ImageView
    lateinit var heroMediaView: GameDetailHeroMediaView
    lateinit var tabLayout: LeanbackTabLayout
    /**
     * The tab pager, adapter holder and focus helper are nullable and may never be set. onDestroy
     * uses safe calls on them, and setTags buffers tags while the adapter holder is null.
     */
    @JvmField var tabPager: LeanbackViewPager? = null
    @JvmField var tabAdapterHolder: TabContentAdapter? = null
    @JvmField var tabFocusHelper: TabFocusHelper? = null
    lateinit var focusCoordinator: TabFocusCoordinator
    /**
     * scrollPending and scrollRetryCount drive scheduleScroll. Both are cleared by
     * resetScrollState and in onDestroy.
     */
    @JvmField var scrollPending = false
    @JvmField var scrollRetryCount = 0
    /**
     * The capability state starts with all three flags false. bindActionState,
     * checkRightsAndPrompt and the promo builder read its hasWxPhone, hasMotionController and
     * hasUsbDonglePaired flags.
     */
    @JvmField var capabilityState: CapabilityState = CapabilityState(false, false, false)
    /**
     * This is the cached QR text for the virtual-pad flow. refreshNoControllerQrMeta fills it, and
     * bindActionState and resolveShowControllerQr display it.
     */
    @JvmField var qrPayload: String? = null
    @JvmField var controllerQrView: GameController? = null
    @JvmField var pendingJobA: TvGeneralDialog? = null
    @JvmField var pendingJobB: TvGeneralDialog? = null
    var heroPreviewOverlay: FullscreenPreviewController? = null
    /**
     * The focused view and the scroll offset are captured when a preview opens.
     */
    @JvmField var focusBeforePreview: View? = null
    @JvmField var savedScrollY: Int = 0
    @JvmField var pendingArgs: GameDetailArgs? = null
    /**
     * These tags were received before the tab adapter holder existed; setTags stores them here.
     */
    @JvmField var pendingTags: List<String>? = null
    @JvmField var hasFocusWatcher = false
    @JvmField var awaitingScrollPostLayout = false
    var bannerFocused = false
    @JvmField var focusListenerAttached = false
    @JvmField var globalFocusAttached = false
    /**
     * hasRights, sessionTime and rightsLoaded together decide what bindActionState shows. Without
     * rightsLoaded it shows only the LOADING slot. With rightsLoaded but without hasRights the
     * membership tier is UNRESOLVED.
     */
    @JvmField var hasRights = false
    @JvmField var sessionTime: UserPlayRights? = null
    @JvmField var iconLoaded = true
    /**
     * isActive gates the control-support row, the control slot and the action bar. While it is
     * false, those stay hidden and bindActionState returns at once.
     */
    @JvmField var isActive = false
    @JvmField var supportHidden = true
    @JvmField var rightsLoaded = false
    @JvmField var resumeCounter = 0
    /**
     * resumeRefresh makes requestInitialFocus return without moving focus.
     */
    @JvmField var resumeRefresh = false
    lateinit var args: GameDetailArgs
    @JvmField var qrDialog: android.app.Dialog? = null
    /**
     * The view model is created on first access through the provider. The viewModel getter casts
     * the value to GameLaunchViewModel every time it is read.
     */
    @JvmField val viewModelLazy = lazy(DetailValueProvider(this, 4))
    @JvmField val confirmDialog = lazy(DetailValueProvider(this, 5))
    @JvmField val pageChangeListener = DetailPageChangeListener(0, this)
    @JvmField val backPressCallback = DetailBackCallback(this, 1)
    /**
     * This is the single scroll runnable that scheduleScroll posts and that resetScrollState and
     * onDestroy remove from the scroll view.
     */
    @JvmField val scrollRunnable = GameDetailDeferredTask(this, 5)
    @JvmField val focusChangeListener = DetailFocusChangeListener(0, this)

    val viewModel: GameLaunchViewModel
        get() = viewModelLazy.value as GameLaunchViewModel

    // ===================== 业务方法 =====================

    /** 递归关闭子布局的裁剪。 */
    fun disableClipping(group: ViewGroup) {
        // The recursion is depth-first. Children that are not ViewGroups are skipped, and clipping
        // is cleared on every nested group, not only on direct children.
        group.clipChildren = false
        group.clipToPadding = false
        for (index in 0 until group.childCount) {
            val child = group.getChildAt(index) as? ViewGroup
            if (child != null) {
                disableClipping(child)
            }
        }
    }

    fun openMemberCenter(triggerScene: String, startAction: ButtonSource) {
        // The start button's current label is passed along so the paywall analytics record the
        // text the user saw.
        launchMemberCenter(triggerScene, startAction, startButton.text)
    }

    /** 无手柄时：设备状态均未就绪但已配对接收器时，限时等待连接。 */
    suspend fun checkRightsAndPrompt() {
        // The status source emits pairs of the phone-gamepad state and the USB dongle state.
        @Suppress("UNCHECKED_CAST")
        val status = (connectionStatusSource.target as kotlinx.coroutines.flow.Flow<Any?>).first() as Pair<ControllerConnectionState, UsbDongleConnectionState>
        // Only the first emission of the status flow is used. Each readiness flag combines the
        // live connection with the matching capabilityState flag; for example, phoneReady is true
        // if the phone gamepad is connected or hasWxPhone is set.
        val controller = status.second
        val phoneReady = status.first.connected || capabilityState.hasWxPhone
        val controllerReady = controller.isAnyPlayerConnected() || capabilityState.hasMotionController
        val dongleReady = controller.dongleUsbConnected || capabilityState.hasUsbDonglePaired
        // The method waits only when no controller and no phone is ready but a USB dongle is. For
        // example, with no phone, no players, no motion controller and dongleUsbConnected=true, it
        // waits. In every other case it returns at once.
        if (controllerReady || phoneReady || !dongleReady) return
        // The wait is capped at 2000 ms. withTimeoutOrNull returns null on timeout instead of
        // throwing, so this method completes normally either way.
        withTimeoutOrNull(2000L) { GameDetailLambda(this@GameDetailActivity, 0)(this) }
    }

    /** 写入无手柄提示所用的二维码信息。 */
    suspend fun refreshNoControllerQrMeta() {
        // The QR source is chosen by capability. Motion without mini program uses the shop URL
        // string resource, with a blank resource treated as null. Otherwise the cached qrPayload
        // is used if non-blank, and failing that the connect URL is fetched on the IO dispatcher.
        val capabilities = ObjectUtils.resolveCapabilities(args)
        val hasMiniProgram = capabilities.contains(GameCapability.MINI_PROGRAM)
        val hasMotion = capabilities.contains(GameCapability.MOTION_CONTROLLER)
        val qrSource: Pair<String?, String>
        if (hasMotion && !hasMiniProgram) {
            val shopUrl = getString(R.string.no_controller_buy_controller_shop_url)
            qrSource = Pair(if (shopUrl.isBlank()) null else shopUrl, "SHOP_URL")
        } else {
            val payload = qrPayload
            if (payload != null && !payload.isBlank()) {
                qrSource = Pair(qrPayload, "PAYLOAD")
            } else {
                val fetched: String? = withContext(Dispatchers.IO) { GameDetailSuspendTask(this@GameDetailActivity).connectQrUrl() }
                qrSource = Pair(fetched, "ENSURE_READY")
            }
        }
        val (qr, sourceTag) = qrSource
        // A missing or blank QR replaces the shared snapshot with an empty one, so no stale code
        // from earlier stays visible, and a debug line records which source produced nothing.
        if (qr == null || qr.isBlank()) {
            AppUtil.sharedState = NoControllerSessionSnapshot()
            AppUtil.logDebug(
                "NO_CTRL_META_WRITE",
                "source=DETAIL/$sourceTag cleared qr unavailable hasMini=$hasMiniProgram hasMotion=$hasMotion"
            )
            return
        }
        // The snapshot holds the QR text and both capability flags. For example, {MINI_PROGRAM}
        // with a fetched URL stores that URL with hasMini=true and hasMotion=false.
        AppUtil.sharedState = NoControllerSessionSnapshot(qr, hasMiniProgram, hasMotion)
        // qrPayload is cached only outside the motion-only case, so the shop URL never replaces
        // the virtual-pad payload that bindActionState and resolveShowControllerQr show.
        if (!hasMotion || hasMiniProgram) {
            qrPayload = qr
        }
        // The info log records the QR length rather than the QR text itself.
        AppUtil.logInfo(
            "NO_CTRL_META_WRITE",
            "source=DETAIL/$sourceTag hasMini=$hasMiniProgram hasMotion=$hasMotion qrLen=${qr.length}"
        )
    }

    fun resetScrollState() {
        scrollPending = false
        scrollRetryCount = 0
        // Both scroll fields are reset and any posted scroll runnable is cancelled, so a scroll
        // scheduled earlier cannot run after the caller moves focus.
        scrollView.removeCallbacks(scrollRunnable)
    }

    fun dismissQrDialog() {
        // Dismissing is null-safe, and the field is cleared so a second call does nothing.
        qrDialog?.dismiss()
        qrDialog = null
    }

    fun updateActionFocus() {
        // The start button is always made focusable. The secondary button is focusable only while
        // it is VISIBLE, so D-pad navigation skips it whenever a layout hides it.
        startButton.isFocusable = true
        startButton.isFocusableInTouchMode = true
        val secondary = actionBar.secondaryButton
        val secondaryFocusable = secondary.visibility == View.VISIBLE
        secondary.isFocusable = secondaryFocusable
        secondary.isFocusableInTouchMode = secondaryFocusable
    }

    /** 统一入口：进入/恢复时决定初始焦点。规则：页面获得焦点即直落立即玩。 */
    fun requestInitialFocus() {
        // Nothing happens while the page is inactive or during a resume refresh. Otherwise any
        // pending scroll is cancelled and the page jumps to the top before focus is requested.
        if (!isActive || resumeRefresh) return
        resetScrollState()
        scrollView.scrollTo(0, 0)
        updateActionFocus()
        val focused = startButton.requestFocus()
        if (focused) {
            // 焦点切换后再次归零，避免被系统滚动
            scrollView.scrollTo(0, 0)
            return
        }
        // If the start button refuses focus, a deferred task is posted to the scroll view's queue,
        // so it runs on a later main-thread pass instead of retrying inline.
        scrollView.post(GameDetailDeferredTask(this, 0))
    }

    fun ensureHeroMedia() {
        // The hero media view is inflated from its stub only once. After inflation the stub has no
        // parent, so later calls skip inflate, and the !! lookup throws if the layout lacks
        // game_detail_banner_media.
        if (::heroMediaView.isInitialized) return
        val stub = binding.gameDetailBannerMediaStub
        PerfTracker.start("detail_banner_media_stub_inflate_start")
        if (stub.parent != null) {
            stub.inflate()
        }
        heroMediaView = binding.root.findViewById<GameDetailHeroMediaView>(R.id.game_detail_banner_media)!!
        PerfTracker.start("detail_banner_media_stub_inflate_end")
        // The banner source is bound straight after inflation. Playback starts only if the banner
        // container already holds focus, which matches onStop pausing playback when the page is
        // hidden.
        GameDetailHeroMediaView.bindState(heroMediaView, CompatUtils.bannerSource(args))
        if (bannerContainer.hasFocus()) {
            heroMediaView.setPlaybackActive(true)
        }
    }

    fun ensureControlSlot() {
        // The control slot is inflated from its stub once, in the same way as the hero media.
        // bindActionState calls this before every bind, so the slot exists whenever it is drawn.
        if (::controlSlot.isInitialized) return
        val stub = binding.gameDetailControlSlotStub
        PerfTracker.start("detail_control_slot_stub_inflate_start")
        if (stub.parent != null) {
            stub.inflate()
        }
        controlSlot = binding.root.findViewById<GameDetailControlSlotView>(R.id.game_detail_control_slot)!!
        PerfTracker.start("detail_control_slot_stub_inflate_end")
        controlSlot.setQrGenerator(QrGenerator(6))
    }

    /** Load an image into an ImageView. Pass 0 for cornerRadius to use centerCrop, >0 for center-cropped rounded corners. */
    fun loadIconImage(
        target: ImageView, url: String, placeholderRes: Int,
        widthRes: Int, heightRes: Int, cornerRadius: Int
    ) {
        // Glide gets a target size from the width and height resources. The if-expression yields
        // the configured request from either branch, so into() applies to both. An empty URL
        // cancels any pending request for the view before the placeholder is set, so a late load
        // cannot overwrite the placeholder.
        if (url.isNotEmpty()) {
            val (width, height) = ObjectUtils.computeTargetSize(target, widthRes, heightRes)
            val request = Glide.with(this).load(url)
                .override(width, height)
                .placeholder(placeholderRes)
            if (cornerRadius > 0) {
                request.transform(CenterCrop(), RoundedCorners(cornerRadius))
            } else {
                request.centerCrop()
            }.into(target)
        } else {
            Glide.with(target).clear(target)
            target.setImageResource(placeholderRes)
        }
    }

    fun showHeroPoster() {
        // The anchor is the hero poster child if present, then the hero media view, then the
        // banner container. Its on-screen bounds and current drawable become the start of the
        // preview transition.
        ensureHeroMedia()
        val anchor: View = if (::heroMediaView.isInitialized) {
            heroMediaView.findViewById<View>(R.id.game_detail_hero_poster) ?: heroMediaView
        } else {
            bannerContainer
        }
        val (sourceRect, drawable) = ViewUtils.getBoundsAndDrawable(anchor)
        when (val banner = CompatUtils.bannerSource(args)) {
            is ImageItem -> {
                // An image banner opens one page at index 0 with a BoundsExpand transition from
                // the anchor. The image URL also serves as the blur background. A blank URL opens
                // nothing.
                val resolved = banner.url
                val session = if (!resolved.isBlank()) {
                    PreviewSession(
                        listOf(ImageItem(resolved)),
                        0,
                        sourceRect,
                        drawable,
                        resolved,
                        SceneTransition.BoundsExpand
                    )
                } else null
                session?.let { showPreview(it, anchor) }
            }
            is VideoItem -> {
                // A video banner opens a Fade preview with no source rect. Its page carries
                // heroMediaView itself, and the poster URL falls back to the detail background URL
                // when the view has none.
                if (::heroMediaView.isInitialized) {
                    var posterUrl = heroMediaView.posterUrl
                    if (posterUrl.length == 0) {
                        posterUrl = DetailUrls.backgroundUrl(args)
                    }
                    showPreview(
                        PreviewSession(
                            listOf(VideoPage(heroMediaView, posterUrl)),
                            0,
                            null,
                            null,
                            posterUrl,
                            SceneTransition.Fade
                        ),
                        null
                    )
                }
            }
        }
    }

    fun launchMemberCenter(triggerScene: String, startAction: ButtonSource, buttonText: CharSequence?) {
        // A blank or whitespace id returns before any analytics or navigation.
        val gameId = args.catalogId.trim().takeIf { it.length > 0 } ?: return
        // The analytics game key is normalized to carry one "game_" prefix. For example, "42"
        // becomes "game_42", while "game_42" stays unchanged.
        val gameKey = if (gameId.length == 0 || gameId.startsWith("game_")) gameId else "game_$gameId"
        // The entry source depends on the ButtonSource ordinal (0, 1 or 2) and ends with the
        // sanitized id; any other ordinal throws.
        val entrySource = when (startAction.ordinal) {
            0 -> "tv_detail_start_game_" + gameId.sanitized()
            1 -> "tv_detail_open_member_game_" + gameId.sanitized()
            2 -> "tv_no_freetime_game_" + gameId.sanitized()
            else -> throw NoWhenBranchMatchedException()
        }
        val title = args.title
        // The paywall impression is reported before the member center starts, with the remaining
        // free seconds from sessionTime and the button text, each possibly null. A blank title is
        // sent as null.
        AnalyticsReporter.reportPaywallShow(
            triggerScene,
            "game_detail",
            gameKey,
            if (title.length > 0) title else null,
            sessionTime?.remainingDurationSeconds?.toLong(),
            buttonText?.toString()
        )
        // The intent is limited to this app's package, so only a component inside this app can
        // receive it.
        val intent = Intent("com.mivivia.android.action.MEMBER_CENTER")
            .setPackage(packageName)
            .putExtra("from", "game_detail")
            .putExtra("trigger_scene", triggerScene)
            .putExtra("entry_source", entrySource)
        intent.putExtra("game_id", gameId)
        val gameName = args.title.takeIf { it.length > 0 }
        if (gameName != null) {
            intent.putExtra("game_name", gameName)
        }
        startActivity(intent)
        // The activity found from this context has its open transition set to no animation (0, 0).
        ActivityUtils.findActivity(this)?.overridePendingTransition(0, 0)
    }

    fun bindActionState() {
        // Until rights load, only the LOADING guide is shown, with the member status and action
        // bar hidden. After that, every call recomputes the guide kind, the membership line, the
        // promo state and the download overlay from the current fields.
        if (!isActive) return
        ensureControlSlot()
        if (!rightsLoaded) {
            ObjectUtils.resolveCapabilities(args)
            val (title, subtitle) = ProfileUtils.slotTitleFor(GameSlotState.LOADING) as Pair<Int, Int>
            val slotState = SlotSpec(title, subtitle, GuideKind.LOADING)
            binding.gameDetailMemberStatus.visibility = View.GONE
            controlSlot.bindSlot(slotState, qrPayload)
            actionBar.visibility = View.GONE
            return
        }
        val capabilities = ObjectUtils.resolveCapabilities(args)
        val usbDonglePaired = capabilityState.hasUsbDonglePaired
        val hasWxPhone = capabilityState.hasWxPhone
        val hasMotionController = capabilityState.hasMotionController
        // require throws IllegalArgumentException when the arguments resolve to no control
        // capability at all.
        require(capabilities.isNotEmpty()) { "Game must support at least one control capability" }
        val hasMiniProgram = capabilities.contains(GameCapability.MINI_PROGRAM)
        val hasMotion = capabilities.contains(GameCapability.MOTION_CONTROLLER)
        // 分发控制区位置使用视觉引导卡片
        val dispatchKind = when {
            // The camera-app QR is chosen directly only when PHONE_CAMERA is the sole capability.
            // A set that also has other capabilities falls through to the branches below.
            capabilities == setOf(GameCapability.PHONE_CAMERA) -> GuideKind.QR_CAMERA_APP
            // With both mini program and motion, checks run in order: a WeChat phone, then a
            // motion controller, then an unpaired dongle. For example, with none connected and no
            // dongle paired, the result is QR_MINI_PROGRAM. With a dongle paired, it is
            // USB_PAIRING_GUIDE.
            hasMiniProgram && hasMotion -> when {
                hasWxPhone -> GuideKind.VIRTUAL_GAMEPAD
                hasMotionController -> GuideKind.MOTION_CONTROLLER_LABELED
                !usbDonglePaired -> GuideKind.QR_MINI_PROGRAM
                else -> GuideKind.USB_PAIRING_GUIDE
            }

            hasMotion && !hasMiniProgram -> when {
                hasMotionController -> GuideKind.MOTION_CONTROLLER_LABELED
                !usbDonglePaired -> GuideKind.DUAL_COLUMN_GUIDE
                else -> GuideKind.USB_PAIRING_GUIDE
            }

            hasMiniProgram && !hasMotion -> when {
                hasMotionController -> GuideKind.MOTION_CONTROLLER_LABELED
                hasWxPhone -> GuideKind.VIRTUAL_GAMEPAD
                else -> GuideKind.QR_MINI_PROGRAM
            }

            // This branch covers sets with neither mini program nor motion that are not exactly
            // {PHONE_CAMERA}. Without PHONE_CAMERA they get the mini-program QR; with it, the
            // camera-app QR.
            !capabilities.contains(GameCapability.PHONE_CAMERA) -> GuideKind.QR_MINI_PROGRAM
            else -> GuideKind.QR_CAMERA_APP
        }
        // Each guide kind maps to the slot state whose title and subtitle resources are shown.
        // Guide kinds not listed fall to CONNECTED_CAMERA_APP.
        val slotTitle = when (dispatchKind) {
            GuideKind.LOADING -> GameSlotState.LOADING
            GuideKind.QR_MINI_PROGRAM -> GameSlotState.SCAN_MINI_PROGRAM
            GuideKind.QR_CAMERA_APP -> GameSlotState.SCAN_CAMERA_APP
            GuideKind.VIRTUAL_GAMEPAD -> GameSlotState.CONNECTED_MINI_PROGRAM
            GuideKind.USB_PAIRING_GUIDE -> GameSlotState.USB_PAIRING
            GuideKind.MOTION_CONTROLLER_LABELED -> GameSlotState.CONNECTED_MOTION
            GuideKind.DUAL_COLUMN_GUIDE -> GameSlotState.CONNECT_GUIDE_MOTION
            else -> GameSlotState.CONNECTED_CAMERA_APP
        }
        val (title, subtitle) = ProfileUtils.slotTitleFor(slotTitle) as Pair<Int, Int>
        val slotState = SlotSpec(title, subtitle, dispatchKind)
        val isVip = sessionTime?.isMember == true
        val remainingSeconds = sessionTime?.remainingDurationSeconds
        // With rights known and no membership, null or negative remaining time counts as 0. More
        // than 180 s is FREE_PLENTY, 1 to 180 s is FREE_LOW, and 0 is EXHAUSTED. For example, 200
        // s is FREE_PLENTY and 120 s is FREE_LOW.
        val freeTimeState = when {
            !hasRights -> MembershipTier.UNRESOLVED
            isVip -> MembershipTier.VIP
            else -> {
                val safeSeconds = if (remainingSeconds == null || remainingSeconds < 0) 0 else remainingSeconds
                when {
                    safeSeconds > 180 -> MembershipTier.FREE_PLENTY
                    safeSeconds > 0 -> MembershipTier.FREE_LOW
                    else -> MembershipTier.EXHAUSTED
                }
            }
        }
        val rights = sessionTime
        // The visible member line uses the tier from resolveMembership. FREE_PLENTY shows minutes
        // rounded up: 181 s gives (181+59)/60 = 4, and 240 s gives exactly 4. UNRESOLVED has
        // visible=false, so the line is hidden.
        val statsState = when (ProfileUtils.resolveMembership(rights, hasRights)) {
            MembershipTier.UNRESOLVED -> GameDetailMemberStatusState(null, false, null)

            MembershipTier.VIP -> GameDetailMemberStatusState(R.string.game_detail_member_status, true, null)

            MembershipTier.FREE_PLENTY -> {
                val seconds = if (rights == null || rights.remainingDurationSeconds < 0) 0 else rights.remainingDurationSeconds
                GameDetailMemberStatusState(R.string.game_detail_free_time_remaining, true, (seconds + 59) / 60)
            }

            MembershipTier.FREE_LOW -> GameDetailMemberStatusState(R.string.game_detail_free_time_ending_soon, true, null)

            MembershipTier.EXHAUSTED -> GameDetailMemberStatusState(R.string.game_detail_free_time_exhausted, true, null)
        }
        val promo = ProfileUtils.buildPromoState(capabilities, capabilityState, sessionTime, hasRights, args.memberPromotion)
        freeTimeState.toString()
        sessionTime.toString()
        capabilityState.toString()
        capabilities.toString()
        promo.toString()
        statsState.toString()
        val memberStatusView = binding.gameDetailMemberStatus
        // The text is set only when the state is visible and has a resource. The remaining-minutes
        // format argument is passed only when minutes are present, so the other strings are loaded
        // without arguments.
        memberStatusView.visibility = if (statsState.visible) View.VISIBLE else View.GONE
        statsState.textRes?.let { res ->
            if (statsState.visible) {
                val minutes = statsState.remainingMinutes
                memberStatusView.text = if (minutes != null) getString(res, minutes) else getString(res)
            }
        }
        // The slot is bound with the current qrPayload and the action bar is shown with the promo
        // state. Applying the promo can reset the start button, which is why the download state is
        // applied again right after.
        controlSlot.bindSlot(slotState, qrPayload)
        actionBar.visibility = View.VISIBLE
        actionBar.applyState(promo)
        // 应用当前下载状态（每次 bindActionState 重新应用，确保下载中不被覆盖）
        applyDownloadState(viewModel.readOnlyState.value)
        updateActionFocus()
        // 动态调整 primary 按钮右侧间距
        val isSingle = promo.layout == ActionBarLayout.SINGLE
        startButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            marginEnd = if (isSingle) 0 else resources.getDimensionPixelOffset(R.dimen.game_detail_action_button_gap)
        }
    }

    fun tryFocusActionBar(): Boolean {
        // False is returned without touching focus until the page is active, rights are loaded and
        // the action bar is visible.
        if (!isActive || !rightsLoaded) return false
        if (actionBar.visibility != View.VISIBLE) return false
        updateActionFocus()
        // The start button is tried first. The secondary button is tried only if it is visible,
        // and the method returns true as soon as either takes focus.
        if (!startButton.requestFocus()) {
            val secondary = actionBar.secondaryButton
            if (secondary.visibility != View.VISIBLE || !secondary.requestFocus()) return false
        }
        return true
    }

    fun focusTabsFirst(): Boolean {
        // Without a coordinator there are no tabs to focus, so false is returned.
        if (!::focusCoordinator.isInitialized) return false
        val coordinator = focusCoordinator
        val pager = coordinator.pager
        if (pager.currentItem != 0) {
            // The pager jumps to the first page without smooth scrolling, so refreshTabs and
            // focusTab(0) act on page 0 at once. The result is whatever focusTab returns.
            pager.setCurrentItem(0, false)
        }
        coordinator.refreshTabs()
        return coordinator.focusTab(0)
    }

    fun scheduleScroll() {
        // Nothing is posted unless a scroll is pending.
        if (!scrollPending) return
        // The first attempt is posted with no delay and later retries wait 50 ms. The previous
        // post is removed first, so at most one scroll runnable is ever queued.
        val delay = if (scrollRetryCount == 0) 0L else 50L
        scrollView.removeCallbacks(scrollRunnable)
        scrollView.postDelayed(scrollRunnable, delay)
    }

    fun showPreview(session: PreviewSession, fallbackView: View?) {
        // The current focus and scroll offset are saved before the overlay takes focus.
        focusBeforePreview = currentFocus
        savedScrollY = scrollView.scrollY
        val overlay = heroPreviewOverlay
            ?: FullscreenPreviewController(this, DetailActionRef(this)).also { heroPreviewOverlay = it }
        val pages = session.pages
        if (overlay.activity.isFinishing || pages.isEmpty()) return
        overlay.attach()
        // The overlay's flags are reset on every open, and the method returns if the overlay has
        // no views after attaching. The blur background then loads from the session's blur URL.
        overlay.resetState()
        overlay.contentReady = false
        overlay.closing = false
        overlay.dismissing = false
        val ui = overlay.views ?: return
        overlay.loadBlurBackground(ui.blurBackground, session.blurImageUrl)
        // Video mode is used only when the session has exactly one page and it is a VideoPage. Any
        // other mix goes through the image path, which keeps only the image pages.
        val onlyVideo = pages.singleOrNull() is VideoPage
        if (onlyVideo) {
            // 单视频：直接走视频预览
            overlay.sourceDrawable = null
            overlay.sourceViewRef = null
            overlay.sourceImageUrl = null
            overlay.transitionStyle = SceneTransition.Fade
            val item = pages.firstOrNull() as? VideoPage
            val ui2 = overlay.views
            if (item != null && ui2 != null) {
                val posterView = ui2.posterView
                // In video mode the detail scroll, the image pager and the poster are hidden and
                // the pager adapter is dropped. The overlay then takes the page's media view as
                // its active media.
                ui2.detailScroll.visibility = View.GONE
                overlay.pages = emptyList()
                overlay.contentReady = false
                overlay.views?.let {
                    it.pager.visibility = View.GONE
                    it.pager.adapter = null
                }
                posterView.visibility = View.GONE
                overlay.clearImage(posterView)
                overlay.resetIndicator()
                overlay.videoMode = true
                val media = item.mediaView
                overlay.activeMedia = media
                if (media.playbackActive) {
                    media.setPlaybackActive(true)
                }
                ui2.imageContainer.visibility = View.GONE
                val playerView = ui2.playerView
                // The player fits the video inside its bounds and starts fully transparent, so the
                // posted open task can fade it in.
                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                playerView.alpha = 0f
                playerView.visibility = View.VISIBLE
                overlay.overlayRoot?.requestLayout()
                val animator = overlay.animator
                // Without an animator, a simple task is posted to the player view. With one, any
                // earlier pending transition is cancelled, and the new task is stored as
                // pendingTransition so a later open can cancel it.
                if (animator == null) {
                    playerView.post(PostedTask(overlay, item, playerView, 8))
                } else {
                    overlay.cancelPendingTransition()
                    val task = DispatchTask2(overlay, item, playerView, animator, 2)
                    overlay.pendingTransition = task
                    ui2.root.post(task)
                }
            }
        } else {
            // 图片模式（可能混合图片和视频）
            val ui2 = overlay.views
            if (ui2 != null) {
                val posterView = ui2.posterView
                val imageItems = pages.filterIsInstance<ImageItem>()
                // A session with no image pages clears the overlay's source, video, pages and
                // pager, so only the blur background remains.
                if (imageItems.isEmpty()) {
                    overlay.sourceDrawable = null
                    overlay.sourceViewRef = null
                    overlay.sourceImageUrl = null
                    overlay.transitionStyle = SceneTransition.Fade
                    overlay.views?.detailScroll?.visibility = View.GONE
                    overlay.stopVideo()
                    overlay.pages = emptyList()
                    overlay.contentReady = false
                    overlay.views?.let {
                        it.pager.visibility = View.GONE
                        it.pager.adapter = null
                    }
                } else {
                    overlay.views?.detailScroll?.visibility = View.GONE
                    overlay.stopVideo()
                    overlay.contentReady = false
                    ui2.imageContainer.visibility = View.VISIBLE
                    // 不预先显示封面
                    posterView.visibility = View.GONE
                    overlay.clearImage(posterView)
                    overlay.pages = imageItems
                    // The start index is clamped into the image list. For example, startIndex 5
                    // with three images opens index 2, and -1 opens index 0.
                    val index = session.startIndex.coerceIn(0, imageItems.size - 1)
                    val url = imageItems[index].url
                    val adapter = PreviewPagerAdapter(imageItems, overlay)
                    val pager = ui2.pager
                    pager.adapter = adapter
                    pager.offscreenPageLimit = 1
                    pager.setCurrentItem(index, false)
                    // The pager is set to the start page but kept INVISIBLE while the transition
                    // image loads the same URL. With no animator it becomes visible at once;
                    // otherwise the posted open-transition task handles it.
                    pager.visibility = View.INVISIBLE
                    pager.alpha = 1f
                    overlay.updateIndicator(index, imageItems)
                    // A start rect is used only if the source rect is non-empty and still
                    // non-empty after conversion into overlay coordinates. Otherwise it is null
                    // and the transition task gets no starting bounds.
                    val startRect = session.sourceRect?.takeIf {
                        it.width() > 0 && it.height() > 0
                    }?.let { orig ->
                        val overlayRect = overlay.toOverlayRect(orig)
                        overlayRect.takeIf {
                            it.width() > 0 && it.height() > 0
                        }
                    }
                    overlay.sourceDrawable = session.sourceDrawable
                    // The fallback view is held through a WeakReference, so the overlay does not
                    // keep that view alive.
                    overlay.sourceViewRef = fallbackView?.let { WeakReference(it) }
                    overlay.sourceImageUrl = url
                    overlay.transitionStyle = session.transition
                    val target = ui2.transitionImage
                    overlay.loadImage(target, url)
                    val animator = overlay.animator
                    if (animator == null) {
                        pager.visibility = View.VISIBLE
                        overlay.onContentShown()
                    } else {
                        overlay.cancelPendingTransition()
                        val task = RetryOpenTransitionRunnable(overlay, session.transition == SceneTransition.BoundsExpand, startRect, animator, pager)
                        overlay.pendingTransition = task
                        ui2.root.post(task)
                    }
                }
            }
        }
        // The overlay root is made visible and its focus container takes focus, so D-pad keys go
        // to the preview. dispatchKeyEvent also offers every key to the overlay first.
        overlay.overlayRoot?.visibility = View.VISIBLE
        ui.focusContainer.requestFocus()
    }

    fun resolveShowControllerQr(capabilities: Set<GameCapability>) {
        if (isFinishing) return
        // One controller QR view is created on first use and reused until onDestroy releases it.
        val controllerView = controllerQrView ?: GameController(this).also { controllerQrView = it }
        val qrSize = resources.getDimensionPixelSize(R.dimen.no_controller_qr_size)
        val hasMiniProgram = capabilities.contains(GameCapability.MINI_PROGRAM)
        val hasMotion = capabilities.contains(GameCapability.MOTION_CONTROLLER)
        // Mini program together with motion selects BUY_CONTROLLER, motion alone selects
        // MOTION_ONLY, and any other set selects VIRTUAL_PAD.
        val controllerMode = when {
            hasMiniProgram && hasMotion -> ControllerMode.BUY_CONTROLLER
            hasMotion && !hasMiniProgram -> ControllerMode.MOTION_ONLY
            else -> ControllerMode.VIRTUAL_PAD
        }
        // Motion-only shows the shop URL resource; the other modes show the cached qrPayload. A
        // blank or missing payload yields null, so show() receives a null bitmap.
        val qrContent = when {
            hasMiniProgram && hasMotion -> qrPayload?.takeUnless { it.isBlank() }
            hasMotion && !hasMiniProgram -> getString(R.string.no_controller_buy_controller_shop_url)
            else -> qrPayload?.takeUnless { it.isBlank() }
        }
        val qrBitmap = qrContent?.let { CompatUtils.createQrBitmap(qrSize, it) }
        controllerView.show(qrBitmap, DeviceType.CONTROLLER, controllerMode)
    }

    fun bindContent(deferBackground: Boolean, showPlaceholder: Boolean) {
        binding.gameDetailTitle.text = args.title
        // Only two tag views exist. Extra tags are ignored; for example, three tags show the first
        // two.
        val tagViews = listOf(binding.gameDetailTagCasual, binding.gameDetailTagPuzzle)
        tagViews.forEach { it.visibility = View.GONE }
        args.tags.forEachIndexed { index, tag ->
            if (index < tagViews.size) {
                val tagView = tagViews[index]
                tagView.visibility = View.VISIBLE
                tagView.text = tag
            }
        }
        // The control-support row is filled from the resolved capabilities only when isActive.
        // Otherwise it stays GONE and supportHidden records that.
        if (isActive) {
            supportHidden = false
            binding.gameDetailControlSupport.updateVisibility(ObjectUtils.resolveCapabilities(args))
        } else {
            supportHidden = true
            binding.gameDetailControlSupport.visibility = View.GONE
        }
        val statsText = args.statsText
        val statsView = binding.gameDetailStats
        // The stats view's selected state is cleared when its text is replaced. The task is posted
        // rather than run inline, so it runs on a later main-thread pass, after the new text is
        // set.
        statsView.isSelected = false
        statsView.text = statsText
        statsView.post(TaskRunner(16, statsView))
        // showPlaceholder skips the network icon entirely. The logo path first sets iconLoaded to
        // false, then loads at icon size with plain center crop.
        if (showPlaceholder) {
            binding.gameDetailIcon.setImageResource(R.drawable.ic_game_placeholder)
        } else {
            iconLoaded = false
            loadIconImage(
                binding.gameDetailIcon,
                args.logoUrl,
                R.drawable.ic_game_placeholder,
                R.dimen.game_detail_icon_size,
                R.dimen.game_detail_icon_size,
                cornerRadius = 0
            )
        }
        if (!deferBackground) {
            loadBackground()
        }
        // An active page binds the slot and action bar right away. An inactive one only hides the
        // action bar.
        if (isActive) {
            ensureControlSlot()
            bindActionState()
            return
        }
        actionBar.visibility = View.GONE
    }

    fun loadBackground() {
        val backgroundUrl = DetailUrls.backgroundUrl(args)
        // An empty background URL cancels any pending load and clears the image, so an old game's
        // background is not left behind.
        if (backgroundUrl.length == 0) {
            Glide.with(this).clear(backgroundImageView)
            backgroundImageView.setImageDrawable(null)
            return
        }
        val metrics = resources.displayMetrics
        // The background decodes at half the screen size, at least 1 px per side. For example,
        // 1920x1080 decodes at 960x540.
        val targetWidth = (metrics.widthPixels * 0.5f).toInt().coerceAtLeast(1)
        val targetHeight = (metrics.heightPixels * 0.5f).toInt().coerceAtLeast(1)
        val blurRadius = resources.getDimension(R.dimen.game_detail_background_blur_radius)
        // The request decodes as RGB_565, which uses 2 bytes per pixel instead of ARGB_8888's 4.
        // It skips the crossfade and disallows hardware bitmaps, so the blur transformation gets a
        // software bitmap.
        val request = Glide.with(this).load(backgroundUrl).apply(
            RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                .dontAnimate().disallowHardwareConfig().transform(BlurTransformation(this, blurRadius))
        ).override(targetWidth, targetHeight).centerCrop()
        request.into(backgroundImageView)
    }

    fun applyDownloadState(state: LaunchState) {
        // Download state is shown only after the start button exists and rights have loaded. A
        // state that names another game is ignored, while a state with a null gameId is applied.
        if (!::startButton.isInitialized || !rightsLoaded) return
        val gameId = state.gameId
        if (gameId != null && gameId != args.catalogId) return
        val progress = state.progress
        // Phase ordinals map to the button state as follows: 0, 3 and 7 hand back to the normal
        // button, 1 and 2 show download progress, 4 and 5 show unpack progress, and 6 shows
        // starting. Progress is clamped to 0..100, so 130 shows 100 and -5 shows 0. Any other
        // ordinal throws.
        val mapped = when (state.phase.ordinal) {
            0, 3, 7 -> PrimaryButtonState(PrimaryButtonStage.HandOff)
            1, 2 -> PrimaryButtonState(
                PrimaryButtonStage.Loading,
                LaunchStage.DOWNLOADING,
                progress.coerceIn(0, 100),
                true,
                ProgressKind.Download
            )

            4, 5 -> PrimaryButtonState(
                PrimaryButtonStage.Loading,
                LaunchStage.DOWNLOADING,
                progress.coerceIn(0, 100),
                true,
                ProgressKind.Unpack
            )

            6 -> PrimaryButtonState(PrimaryButtonStage.Starting, progress = progress.coerceIn(0, 100))
            else -> throw NoWhenBranchMatchedException()
        }
        when (mapped.stage) {
            PrimaryButtonStage.HandOff -> {
                // Handing back restores the promo button only if the button is currently in
                // DOWNLOADING or STARTING mode. Otherwise the button's current state is left as it
                // is.
                if (startButton.buttonMode != LaunchStage.DOWNLOADING &&
                    startButton.buttonMode != LaunchStage.STARTING
                ) {
                    return
                }
                val capabilities = ObjectUtils.resolveCapabilities(args)
                val promo = ProfileUtils.buildPromoState(capabilities, capabilityState, sessionTime, hasRights, args.memberPromotion)
                actionBar.applyState(promo)
            }

            PrimaryButtonStage.Loading -> {
                startButton.buttonMode = mapped.mode
                startButton.buttonEnabled = true
                val loadingProgress = mapped.progress
                startButton.loadingProgress = loadingProgress
                // The cancel label is formatted with the clamped percentage. For example, an
                // unpack at 42 shows the unpacking text with 42.
                val textResId = when (mapped.progressKind) {
                    ProgressKind.Download -> R.string.game_detail_downloading_cancel
                    ProgressKind.Unpack -> R.string.game_detail_unpacking_cancel
                }
                startButton.text = getString(textResId, loadingProgress)
            }

            PrimaryButtonStage.Starting -> {
                startButton.buttonMode = mapped.mode
                startButton.buttonEnabled = true
                // The starting state shows a fixed label and does not display the progress value.
                startButton.setText(R.string.game_detail_starting)
            }
        }
    }

    fun setTags(tags: List<String>) {
        // Once the tab adapter holder exists, applying tags is wrapped in a task. The task runs
        // through the focus coordinator when one is set, otherwise immediately. Before the holder
        // exists, the tags are only stored in pendingTags.
        if (tabAdapterHolder != null) {
            val action = TabPendingTask(this, tags, 1)
            if (::focusCoordinator.isInitialized) {
                focusCoordinator.runWhenReady(action)
                return
            }
            action.run()
            return
        }
        pendingTags = tags
    }

}
