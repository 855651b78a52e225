package app.core

import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.mivivia.android.R
import com.mivivia.android.auth.LoginWebViewActivity
import com.mivivia.android.feature.lobby.LobbyActivity
import com.mivivia.android.feature.lobby.TopicDetailActivity
import java.util.EnumSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Suspend block shared by several screens; [kind] selects which body runs. */
class ActionCoroutine(
    private var receiver: Any?,
    private var source: Any?,
    private val extra: Any?,
    private val kind: Int,
) {
    /**
     * Arguments are stored out of order: gameId goes into receiver and viewModel into source,
     * matching what kind 3 reads.
     */
    constructor(viewModel: GameLaunchViewModel, gameId: String, request: LaunchRequest) :
        this(gameId, viewModel, request, 3)

    /**
     * Leaves receiver and source null, so it fits only kinds that read just extra, such as 5 and
     * 6.
     */
    constructor(extra: Any?, kind: Int) : this(null, null, extra, kind)

    /**
     * Kind 8 has no case of its own and runs the else body in runKind.
     */
    constructor(viewModel: TopicDetailViewModel, topicId: String) : this(null, viewModel, topicId, 8)

    /**
     * Any kind outside 0 to 7 runs the topic-detail body. Only kind 2 returns something other than
     * Unit.
     */
    suspend operator fun invoke(): Any? {
        return when (kind) {
            0 -> runKind(0)
            1 -> runKind(1)
            2 -> runKind(2)
            3 -> runKind(3)
            4 -> runKind(4)
            5 -> runKind(5)
            6 -> runKind(6)
            7 -> runKind(7)
            else -> runKind(kind)
        }
    }

    /**
     * Each kind casts the fields to its own types. A mismatched constructor call throws
     * ClassCastException here.
     */
    private suspend fun runKind(k: Int): Any? {
        when (k) {
            0 -> {
                val host = receiver as ActivityHost
                val viewModel = source as GameLaunchViewModel
                val prompt = extra as LaunchPrompt
                // Restarts the collect block each time the host reaches STARTED and cancels it on
                // STOP. This call suspends until the host is destroyed.
                host.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    LaunchCollectBlock(viewModel, prompt, host, 0)()
                }
            }
            1 -> {
                val probe = receiver as OpenIdProvider
                probe.receiver.collect(
                    ConnectionCollector(source as ConnectionCallback, 0, extra as ConnectionState2)
                )
            }
            // The only branch that returns the fetched value instead of Unit.
            2 -> return GameLaunchGate.fetchUserRights(source as String, extra as String)
            3 -> {
                val viewModel = source as GameLaunchViewModel
                val gameId = receiver as String
                val request = extra as LaunchRequest
                // The finally cleanup runs even when reportLaunchStart throws or the coroutine is
                // cancelled.
                try {
                    viewModel.installController.reportLaunchStart(gameId, request.requestId)
                } finally {
                    // Clear the active request only while it still belongs to this game.
                    if (viewModel.activeRequest.complete(request.requestId)) {
                        val current = viewModel.activeRequest.value
                        // A newer request for another game may already be active, so it is left in
                        // place.
                        if (current?.gameId == gameId) {
                            viewModel.activeRequest.value = null
                            viewModel.launchJob = null
                        }
                    }
                }
            }
            4 -> {
                val activity = receiver as LobbyActivity
                val binder = source as ScreenBinder
                val status = extra as StatusSource
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    StatusCollectBlock(binder, status, 0)()
                }
            }
            5 -> {
                val activity = extra as LoginWebViewActivity
                runCatching {
                    activity.logPhase("ensureDeviceAuth_start", null)
                    // A result that is not a DeviceAuth throws here and goes to the onFailure
                    // path, like any other error in this block.
                    val auth = withContext(Dispatchers.IO) { DeviceAuthBlock(activity, 1)() } as DeviceAuth
                    activity.deviceAuthId = auth.authId
                    val tracker = activity.loadTracker
                    // Reading deps throws if it was never initialized.
                    activity.deps
                    // Throws IllegalStateException, which runCatching routes to the
                    // ensureDeviceAuth_fail path.
                    check(GameLaunchGate.initialized) { "ZlAppGraph.init(context) must be called first" }
                    val storeId = GameLaunchGate.deviceConfigStore.read().id
                    activity.deps
                    val urlExpired = LoginEndpoints.isUrlExpired()
                    val authIdLength = auth.authId.length
                    // A null store id is logged as length 0.
                    val storeIdLength = storeId?.length ?: 0
                    activity.logPhase(
                        "ensureDeviceAuth_done",
                        "urlExpired=$urlExpired authIdLen=$authIdLength storeIdLen=$storeIdLength"
                    )
                    // The auth call may finish after the screen is gone. Return without touching
                    // the UI when the activity is no longer active.
                    if (!activity.isActive) {
                        return@runCatching
                    }
                    activity.deps
                    val url = LoginEndpoints.loginUrl()
                    val caps = EnumSet.copyOf(WebCapability.active)
                    AppLog.write(4, "WpsUdpDiag", "LoginWebView.loadUrl url=$url caps=$caps", null)
                    // A null or blank URL takes the empty_url branch.
                    if (url != null && !url.isBlank()) {
                        activity.deps
                        // Only hosts from allowedHosts may load. A blocked URL is tracked as
                        // network_error, then the screen shows a toast and closes.
                        if (!UrlAllowlist.isAllowed(url, LoginEndpoints.allowedHosts())) {
                            activity.logPhase("loadUrl_aborted", "reason=blocked")
                            AppLog.write(5, "WpsUdpDiag", "LoginWebView.loadUrl blocked url=$url", null)
                            LoginEventTracker.track(
                                "fail", activity.loginSource(), activity.loginChannel(), 2, "network_error"
                            )
                            if (!activity.isActive) {
                                return@runCatching
                            }
                            Toast.makeText(activity, R.string.login_url_unavailable, Toast.LENGTH_LONG).show()
                            activity.finish()
                        } else {
                            activity.loadProgress = -1
                            tracker.start()
                            activity.logPhase("loadUrl_schedule", "url=$url")
                            // The load is deferred until the WebView is ready, not run inline.
                            ViewTasks.runWhenReady(activity.loginWebView, LoadUrlTask(activity, url, 1))
                        }
                    } else {
                        activity.logPhase("loadUrl_aborted", "reason=empty_url")
                        if (!activity.isActive) {
                            return@runCatching
                        }
                        Toast.makeText(activity, R.string.login_url_unavailable, Toast.LENGTH_LONG).show()
                        activity.finish()
                    }
                }.onFailure { t ->
                    activity.logPhase("ensureDeviceAuth_fail", "err=" + t.message)
                    // runCatching also captures CancellationException, so cancellation arrives
                    // here too. The UI is touched only while the activity is active.
                    if (activity.isActive) {
                        LoginEventTracker.track(
                            "fail", activity.loginSource(), activity.loginChannel(), 2, "network_error"
                        )
                        // Falls back to the generic message when the throwable has none.
                        val message = t.message ?: activity.getString(R.string.login_url_unavailable)
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                        activity.finish()
                    }
                }
            }
            6 -> {
                val repository = extra as MyGamesRepository
                // The keys are copied first, so the refresh calls below iterate a fixed list.
                // Games are handled one at a time, and an empty index does nothing.
                for (gameId in repository.primaryIndex.keys().toList()) {
                    repository.onRefreshStart(gameId)
                    repository.refreshGame(gameId)
                    repository.onRefreshEnd(gameId)
                    // The local store sync runs on IO only after onRefreshEnd for that game.
                    withContext(Dispatchers.IO) { LocalStoreSyncBlock(gameId, repository.localStore)() }
                    if (repository.needsNotice(gameId)) {
                        repository.showNotice(gameId)
                    }
                }
            }
            7 -> {
                val activity = receiver as TopicDetailActivity
                val binder = source as ScreenBinder
                val status = extra as StatusSource
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    StatusCollectBlock(binder, status, 1)()
                }
            }
            else -> {
                val viewModel = source as TopicDetailViewModel
                val context = viewModel.context
                val state = viewModel.uiState
                // Marks loading and clears any old error before the fetch starts.
                state.value = state.value.copy(isLoading = true, error = null)
                val topicId = extra as String
                runCatching {
                    withContext(Dispatchers.IO) { TopicFetchBlock(viewModel, topicId, 14)() } as TopicDetailDto
                }.onSuccess { detail ->
                    val suffixFormat = context.getString(R.string.topic_detail_game_count_suffix)
                    var subtitle = detail.subtitle
                    val games = detail.games
                    // A blank subtitle from the server keeps the one already shown.
                    if (subtitle.isBlank()) {
                        subtitle = state.value.subtitle
                    }
                    val current = state.value
                    val title = if (detail.title.isBlank()) state.value.title else detail.title
                    val trimmed = subtitle.trim()
                    // The count suffix is always added. With subtitle " Racing " and 3 games, the
                    // result is "Racing" followed by the suffix formatted with 3. A blank subtitle
                    // yields the suffix alone.
                    val countText = String.format(suffixFormat, games.size)
                    val fullSubtitle = if (trimmed.length != 0) trimmed + countText else countText
                    val description =
                        if (detail.description.isBlank()) state.value.description else detail.description
                    val items = games.map { game ->
                        GameCardItem(
                            id = game.id,
                            sortIndex = game.sortIndex,
                            name = game.name,
                            packageName = game.packageName,
                            versionName = game.versionName,
                            iconUrl = game.iconUrl,
                            tags = game.tags,
                            isFavorite = game.isFavorite,
                            isPlayable = game.isPlayable,
                            sizeBytes = game.sizeBytes,
                        )
                    }
                    state.value = current.copy(
                        title = title,
                        subtitle = fullSubtitle,
                        description = description,
                        games = items,
                        isLoading = false,
                        error = null,
                    )
                }.onFailure {
                    // On failure the existing title, subtitle and games stay; only the loading and
                    // error fields change.
                    state.value = state.value.copy(
                        isLoading = false,
                        error = context.getString(R.string.topic_detail_load_failed),
                    )
                }
            }
        }
        return Unit
    }
}
