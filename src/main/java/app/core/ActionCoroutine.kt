/*
 * Wraps several unrelated screen-level coroutine bodies in one suspend function object and chooses
 * one by the integer kind. The constructors store their arguments untyped in receiver, source and
 * extra, and runKind casts them for the chosen kind, so each caller must pass exactly the types
 * that kind reads. The bodies bind launch effects or controller status to a started lifecycle,
 * feed a provider's state into a handler, request user rights, resume a game install, authenticate
 * the device before loading the login page, retry pending deletions or load a topic into its
 * state. Bodies 3 and 8 write back into the view model they receive; the others act on the
 * activity or UI holder passed in.
 */
package app.core

import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.mivivia.android.R
import com.mivivia.android.auth.LoginWebViewActivity
import com.mivivia.android.feature.lobby.LobbyActivity
import com.mivivia.android.feature.lobby.TopicDetailActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * Coroutine block shared by several screens (Java callers pass a null completion); [kind] selects
 * which body runs.
 */
class ActionCoroutine(
    private var receiver: Any?,
    private var source: Any?,
    private val extra: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Arguments are reordered: gameId goes into receiver and the view model into source, which is
     * where the kind 3 body reads them.
     */
    constructor(viewModel: GameLaunchViewModel, gameId: String, request: LaunchToken) :
        this(gameId, viewModel, request, null, 3)

    /**
     * Leaves receiver and source null, so it fits only bodies that read nothing but extra, such as
     * kind 6.
     */
    constructor(extra: Any?, completion: Continuation<*>?, kind: Int) : this(null, null, extra, completion, kind)

    /**
     * Puts the view model into source and topicId into extra under kind 8, which reaches the else
     * branch of runKind.
     */
    constructor(viewModel: TopicDetailViewModel, topicId: String, completion: Continuation<*>?) :
        this(null, viewModel, topicId, completion, 8)

    /**
     * Any kind outside 0 to 7 runs the topic-detail body.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope is not used, and the body's return value is dropped here.
        runKind(kind)
    }

    /** Runs the body as [invoke] does and returns its value: only kind 2 returns something other than Unit. */
    suspend operator fun invoke(): Any? = runKind(kind)

    /**
     * Every branch except kind 2 falls through to the final return, so callers get Unit unless the
     * kind is 2.
     */
    private suspend fun runKind(k: Int): Any? {
        when (k) {
            0 -> {
                val host = receiver as ActivityHost
                val viewModel = source as GameLaunchViewModel
                val manager = extra as SessionManager
                // repeatOnLifecycle starts the block each time the host reaches STARTED, cancels
                // it when the host drops below that state, and only returns once the host is
                // destroyed.
                host.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Effects are handled one at a time: the next effect is not taken until
                    // showLaunchEffect returns.
                    viewModel.effectBuffer.collect { effect -> showLaunchEffect(host, manager, effect) }
                }
            }
            1 -> {
                val probe = receiver as OpenIdProvider
                // One handler instance is built before collection starts and receives every state
                // the flow emits, until the flow ends or this coroutine is cancelled.
                val collector = StateChangeHandler(extra as ConnectionState2, 0, source as EventLogger)
                @Suppress("UNCHECKED_CAST")
                (probe.stateView as Flow<Any?>).collect { state -> collector.handle(state) }
            }
            // Returns the rights result directly, which skips the Unit at the end of runKind.
            2 -> return GameDurationBilling.requestUserRights(source as String, extra as String)
            3 -> {
                val viewModel = source as GameLaunchViewModel
                val gameId = receiver as String
                val request = extra as LaunchToken
                // The finally cleanup runs even when resumeTask throws or the coroutine is
                // cancelled.
                try {
                    viewModel.installController.resumeTask(gameId, request)
                } finally {
                    // Clear the active request only while it still belongs to this game.
                    if (viewModel.launchTracker.isCurrentGeneration(request.generation)) {
                        // The token is cleared only when both checks pass; if a different game's
                        // token is current, neither the token nor launchJob is touched.
                        val current = viewModel.launchTracker.token
                        if (current?.gameId == gameId) {
                            viewModel.launchTracker.token = null
                            // launchJob is cleared together with the token, so the view model does
                            // not keep a job for a launch that has ended.
                            viewModel.launchJob = null
                        }
                    }
                }
            }
            4 -> {
                val activity = receiver as LobbyActivity
                val status = source as ContentAdapter
                val holder = extra as MultiStateHolder
                // The same lifecycle-bound status collection as kind 7, hosted by the lobby
                // screen.
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    collectStatus(status, holder)
                }
            }
            5 -> {
                val activity = extra as LoginWebViewActivity
                // runCatching catches every Throwable, including the CancellationException thrown
                // when this coroutine is cancelled, and sends it to onFailure.
                runCatching {
                    activity.logPhase("ensureDeviceAuth_start", null)
                    // The device is authenticated on IO; any error goes to the onFailure path, like
                    // any other error in this block. Throws IllegalStateException before the graph
                    // is touched when it was never initialized.
                    check(AppGraph.initialized) { "ZlAppGraph.init(context) must be called first" }
                    val auth = withContext(Dispatchers.IO) {
                        // The continuation is handed straight to provideDeviceAuth, and its result
                        // is cast with as?, so a value of any other type becomes null and is
                        // logged as length 0.
                        suspendCoroutineUninterceptedOrReturn<Any?> { AppGraph.deviceAuthRepository.provideDeviceAuth(it) }
                    } as? DeviceAuthResponseDto
                    val storeId = AppGraph.deviceConfigStore.current().deviceId
                    val urlExpired = ValueConverter.isConfigExpired()
                    // Only the id lengths are logged, never the ids; a missing id counts as 0.
                    val authIdLength = auth?.deviceId?.length ?: 0
                    val storeIdLength = storeId?.length ?: 0
                    activity.logPhase(
                        "ensureDeviceAuth_done",
                        "urlExpired=$urlExpired authIdLen=$authIdLength storeIdLen=$storeIdLength"
                    )
                    // The activity may have closed while authentication ran on IO; in that case
                    // the body stops without touching the UI.
                    if (!activity.isActive()) {
                        return@runCatching
                    }
                    val url = ValueConverter.getConfigFullUrl()
                    val caps = Defaults2.enabledFlags
                    DiagLog.log(4, "WpsUdpDiag", "LoginWebView.loadUrl url=$url caps=$caps", null)
                    // A null or blank URL goes to the empty_url branch, which shows the same toast
                    // and closes the screen.
                    if (url != null && !url.isBlank()) {
                        // The URL is checked against the trusted hosts in the current device
                        // config, read again here rather than reused from before the IO call.
                        if (!TrustedUrlChecker.isTrustedUrl(url, AppGraph.deviceConfigStore.current().trustedHosts)) {
                            activity.logPhase("loadUrl_aborted", "reason=blocked")
                            DiagLog.log(5, "WpsUdpDiag", "LoginWebView.loadUrl blocked url=$url", null)
                            AnalyticsReporter.reportLoginResult(
                                "fail", activity.getLoginFrom(), activity.getTargetPageId(), 2, "network_error"
                            )
                            if (!activity.isActive()) {
                                return@runCatching
                            }
                            Toast.makeText(activity, R.string.login_url_unavailable, Toast.LENGTH_LONG).show()
                            activity.finish()
                        } else {
                            // pendingUrl is set before the load is posted, so it already holds the
                            // URL while the post is queued.
                            activity.pendingUrl = url
                            activity.logPhase("loadUrl_schedule", "url=$url")
                            val webView = activity.loginWebView
                            // post runs the load later on the view's UI queue, so isActive is
                            // checked again inside it, because the activity can close in between.
                            webView.post { if (activity.isActive()) webView.loadUrl(url) }
                        }
                    } else {
                        activity.logPhase("loadUrl_aborted", "reason=empty_url")
                        if (!activity.isActive()) {
                            return@runCatching
                        }
                        Toast.makeText(activity, R.string.login_url_unavailable, Toast.LENGTH_LONG).show()
                        activity.finish()
                    }
                }.onFailure { t ->
                    activity.logPhase("ensureDeviceAuth_fail", "err=" + t.message)
                    if (activity.isActive()) {
                        AnalyticsReporter.reportLoginResult(
                            "fail", activity.getLoginFrom(), activity.getTargetPageId(), 2, "network_error"
                        )
                        // When the error has no message, the toast falls back to the same
                        // unavailable-URL text used by the other failure paths.
                        val message = t.message ?: activity.getString(R.string.login_url_unavailable)
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                        activity.finish()
                    }
                }
            }
            6 -> {
                val repository = extra as MyGamesRepository
                // Deletions left pending by an earlier run are retried one game at a time; an
                // empty set does nothing.
                repository.retryPendingDeletions()
            }
            7 -> {
                val activity = receiver as TopicDetailActivity
                val status = source as ContentAdapter
                val holder = extra as MultiStateHolder
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    collectStatus(status, holder)
                }
            }
            else -> {
                val viewModel = source as TopicDetailViewModel
                // The application context is used for the string resources read after the fetch.
                val context = viewModel.getApplication<android.app.Application>()
                val state = viewModel.state
                val topicId = extra as String
                // Marks loading and clears any old error before the fetch starts; mask 46 keeps
                // title, subtitle, background and games.
                state.setValue(TopicState.copy(state.value as TopicState, null, null, null, null, true, null, 46))
                runCatching {
                    // loadTopic runs on IO; any exception it throws goes to onFailure, which keeps
                    // the content already shown.
                    withContext(Dispatchers.IO) { viewModel.loadTopic(topicId) }
                }.onSuccess { detail ->
                    val current = state.value as TopicState
                    val suffixFormat = context.getString(R.string.topic_detail_game_count_suffix)
                    // A blank subtitle or title from the server keeps the one already shown.
                    val subtitle = if (detail.subtitle.isBlank()) current.subtitle else detail.subtitle
                    val title = if (detail.title.isBlank()) current.title else detail.title
                    // Only the subtitle is trimmed, so a subtitle that is only whitespace after
                    // the blank fallback adds nothing before the count.
                    val trimmed = subtitle.trim()
                    val countText = String.format(suffixFormat, detail.games.size)
                    // For example, with a suffix format of " (%d)", a subtitle of " Picks " and 5
                    // games give "Picks (5)"; an empty trimmed subtitle gives just " (5)".
                    val fullSubtitle = if (trimmed.length != 0) trimmed + countText else countText
                    val background =
                        if (detail.backgroundImageUrl.isBlank()) current.backgroundUrl else detail.backgroundImageUrl
                    state.setValue(
                        TopicState.copy(current, title, fullSubtitle, background, ArrayList(detail.games.map { it as GameLibraryGameSnapshot }.map { game ->
                            // The grid's cards are GameUiModels; fields the topic does not carry stay empty.
                            @Suppress("UNCHECKED_CAST")
                            GameUiModel(game.catalogId, game.id, game.title, game.bgUrl, game.logoUrl, game.bgUrl, game.subtitle, "", emptyList(),
                                game.tags as List<String>, game.supportsPhone, game.supportsController, "", "", false, game.detailVersion, "game",
                                "", "", "", "", "", "", 0)
                        }), false, null, 0)
                    )
                }.onFailure {
                    // On failure only loading and error change; the title, subtitle, background
                    // and games shown earlier stay in place.
                    state.setValue(
                        TopicState.copy(
                            state.value as TopicState, null, null, null, null, false,
                            context.getString(R.string.topic_detail_load_failed), 46,
                        )
                    )
                }
            }
        }
        return Unit
    }

    /** Hands every combined controller status to the header's status holder. */
    private suspend fun collectStatus(status: ContentAdapter, holder: MultiStateHolder) {
        // Collection runs until the enclosing repeatOnLifecycle block is cancelled; each value
        // goes to render in the order it was emitted.
        @Suppress("UNCHECKED_CAST")
        (status.target as Flow<Any?>).collect { value -> holder.render(value) }
    }

    /**
     * Shows one launch effect on the host: a game start goes through the session manager first so
     * the no-controller snapshot is ready, the others become toasts.
     */
    private suspend fun showLaunchEffect(host: ActivityHost, manager: SessionManager, effect: ToastEvent) {
        when (effect) {
            is OpenGame -> {
                manager.refreshSessionState()
                host.startActivity(effect.intent)
            }
            is ToastMessage -> Toast.makeText(host, effect.message, Toast.LENGTH_SHORT).show()
            is InsufficientStorage ->
                Toast.makeText(host, R.string.launch_insufficient_storage, Toast.LENGTH_LONG).show()
            is MembershipRequired ->
                Toast.makeText(host, R.string.launch_membership_required, Toast.LENGTH_LONG).show()
            is NetworkDisconnected ->
                Toast.makeText(host, host.getString(R.string.launch_network_disconnected, effect.errorCode), Toast.LENGTH_LONG).show()
            is LaunchPipelineFailed ->
                Toast.makeText(host, host.getString(R.string.launch_failed, effect.errorCode), Toast.LENGTH_LONG).show()
        }
    }
}
