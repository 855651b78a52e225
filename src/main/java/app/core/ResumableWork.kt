/*
 * Runs one of six coroutine jobs chosen by the state number, so one class can be launched as a
 * suspend block from Java or Kotlin. Each branch reads phase, target and input in its own way.
 * Phase is a delay, a query generation, a result tag, a payment grant or a game id. Target and
 * input are view models, an activity, an order or a license source. Branches that touch view model
 * state write only while their generation is still current, so a load that has been overtaken
 * leaves the screen alone. Heavy steps move to IO or Default, and each result comes back through
 * run.
 */
package app.core

import android.util.Log
import com.norvavio.paymentsdk.PayRequest
import com.norvavio.paymentsdk.PaymentSdk
import com.mivivia.android.R
import com.mivivia.android.auth.MemberCenterWebViewActivity
import com.mivivia.android.internal.bridge.NativeBridge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import retrofit2.await

internal class ResumableWork(
    val state: Int,
    val phase: Long,
    val target: Any?,
    val input: Any?,
) : suspend (CoroutineScope) -> Any? {
    /** The shape Java callers launch as a coroutine block; the completion is unused. */
    constructor(phase: Long, target: Any?, input: Any?, completion: Continuation<*>?, state: Int) :
        this(state, phase, target, input)

    /**
     * Ignores the scope; every call goes straight to run, so the outcome depends only on the four
     * constructor values.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = run()

    /**
     * Returns Unit, except state 3, which returns a PendingFeaturedApply, and the default branch,
     * which returns the license data.
     */
    suspend fun run(): Any? = when (state) {
        0 -> {
            // Waits phase milliseconds before logging the toast text; a zero phase logs at once.
            delay(phase)
            target as EventLogger
            EventLogger.log((input as ControllerToast).message.toString())
            Unit
        }
        1 -> {
            val viewModel = target as GameLibraryViewModel
            // Phase is passed on as the query generation that the view model checks results
            // against.
            viewModel.queryGames(input as GameLibraryFilterSelection, phase)
            Unit
        }
        2 -> {
            val viewModel = input as GameLibraryViewModel
            viewModel.state.value = viewModel.uiState.value.copy(
                loadingCategories = true,
                loadingGames = true,
                error = null,
            )
            // Categories load first because the selection chosen below needs the final
            // filterGroups; a failure stores an empty list, which later sends the flow to the
            // empty games branch.
            when (val result = withContext(Dispatchers.IO) { viewModel.loadCategories() }) {
                is SyncResult.Success -> {
                    val categories = withContext(Dispatchers.Default) { mapCategories(result) }
                    // Skips the write when a newer load has taken over, so stale categories never
                    // replace fresh ones.
                    if (viewModel.generationGuard.isCurrent(phase)) {
                        viewModel.state.value = viewModel.uiState.value.copy(
                            filterGroups = categories,
                            loadingCategories = false,
                        )
                    }
                }
                is SyncResult.Failure -> {
                    if (viewModel.generationGuard.isCurrent(phase)) {
                        viewModel.state.value = viewModel.uiState.value.copy(
                            filterGroups = emptyList<Any>(),
                            loadingCategories = false,
                            error = result.error.message ?: "categories failed",
                        )
                    }
                    // Logs even when the result is stale, so every category failure is recorded.
                    android.util.Log.w("GameLibraryRemote", "loadCategories failed", result.error)
                }
            }
            // A sync failure only records the error; the selection and query below still run.
            when (val sync = withContext(Dispatchers.IO) { viewModel.ensureGamesSynced() }) {
                is SyncResult.Success -> Unit
                is SyncResult.Failure -> {
                    if (viewModel.generationGuard.isCurrent(phase)) {
                        viewModel.state.value = viewModel.uiState.value.copy(
                            error = sync.error.message ?: "game sync failed",
                        )
                    }
                    Log.w("GameLibraryRemote", "ensureGamesSynced failed", sync.error)
                }
            }
            if (viewModel.generationGuard.isCurrent(phase)) {
                @Suppress("UNCHECKED_CAST")
                val categories = viewModel.uiState.value.filterGroups as List<GameCategoryUiModel>
                if (categories.isEmpty()) {
                    viewModel.state.value = viewModel.uiState.value.copy(
                        games = emptyList<Any>(),
                        loadingGames = false,
                    )
                } else {
                    // Both one-shot requests are read and then cleared, so a later load falls back
                    // to the current or saved selection.
                    val pendingId = viewModel.pendingCategoryId
                    val reset = viewModel.resetSelection
                    viewModel.pendingCategoryId = null
                    viewModel.resetSelection = false
                    // 依次沿用当前选择、已保存选择，都不覆盖全部分类时取各分类的第一个选项
                    val selection = when {
                        pendingId != null -> selectionForCategory(pendingId, categories)
                        // Example for categories A and B: reset gives {A: null, B: null}.
                        // Otherwise a current selection keyed only by A is rejected, and a saved
                        // one keyed A, B, C is kept. If neither qualifies, each id gets its first
                        // tab's tag, or null when it has no tabs.
                        reset -> GameLibraryFilterSelection(categories.associate { it.id to null })
                        else -> viewModel.uiState.value.selection.takeIf { current ->
                            current.selectedTagsByGroup.isNotEmpty() && categories.all { it.id in current.selectedTagsByGroup.keys }
                        } ?: ProfileUtils.pendingHolder?.takeIf { saved ->
                            categories.all { it.id in saved.selectedTagsByGroup.keys }
                        } ?: GameLibraryFilterSelection(
                            categories.associate { it.id to it.tabs.firstOrNull()?.filterTag },
                        )
                    }
                    // The sequence is bumped and the previous query cancelled before the new one
                    // starts, so only this query's generation counts as current for its results.
                    val generation = ++viewModel.querySeq.value
                    viewModel.queryJob?.cancel()
                    viewModel.queryGames(selection, generation)
                }
            }
            Unit
        }
        3 -> {
            val viewModel = input as FeaturedViewModel
            // Hands the continuation straight to the repository; the value comes back at once or
            // on resumption, and is then matched by type.
            val result = suspendCoroutineUninterceptedOrReturn<Any?> { viewModel.repository.loadFeaturedHome(it) }
            when (result) {
                is SuccessResult2 -> {
                    StartupTrace.mark(
                        if (result.source == LoadSource2.CACHE) "featured_cache_hit" else "featured_network_done",
                    )
                    val cards = withContext(Dispatchers.Default) {
                        // Card building runs on Default; the reply is cast to UiState, so any
                        // other type throws ClassCastException.
                        suspendCoroutineUninterceptedOrReturn<Any?> { CacheQueryTask(result, null, 6).invoke(null, it) }
                    } as UiState
                    // This when covers every LoadSource2 value and maps each to its snapshot.
                    val snapshot = when (result.source) {
                        LoadSource2.CACHE -> DataSource.CACHE
                        LoadSource2.NETWORK -> DataSource.NETWORK
                    }
                    // Phase is attached unchanged to the result alongside the cards and their
                    // source.
                    PendingFeaturedApply(cards, snapshot, phase)
                }
                else -> {
                    // Any result other than success lands here; the error is logged only when it
                    // is a FeaturedLoadFailure, otherwise null is passed.
                    DiagLog.log(Log.ERROR, "LobbyFeatured", "loadFeatured failure, show empty", (result as? FeaturedLoadFailure)?.error)
                    // 加载失败时只展示默认标签
                    val tabs = ArrayList<Any>()
                    for (tab in LobbyTabDefaults.tabs) {
                        tab as LobbyTabEntry
                        // Only TOPIC tabs carry their target id; every other type gets an empty
                        // string.
                        val type = ColorUtils2.resolveTabType(tab)
                        tabs.add(
                            TabItem(
                                tab.getTabKey(),
                                tab.getTabName(),
                                type,
                                tab.getTargetId().takeIf { type == TabType.TOPIC } ?: "",
                            ),
                        )
                    }
                    // The empty state still carries the default tabs, tagged EMPTY with the same
                    // phase.
                    PendingFeaturedApply(
                        UiState(emptyList<Any>(), emptyList<Any>(), tabs, null, null),
                        DataSource.EMPTY,
                        phase,
                    )
                }
            }
        }
        4 -> {
            val activity = target as MemberCenterWebViewActivity
            val order = input as PaymentOrderInfo
            // Waits on IO until payment bootstrap answers; false takes the unavailable path.
            val ok = withContext(Dispatchers.IO) { PaymentSession.awaitBootstrapReady() }
            if (!ok) {
                android.util.Log.e(
                    activity.logTag,
                    "preBuy payment bootstrap not ready productId=${order.productId}",
                )
                // The toast shows only while resumeDeferred is unset and then sets it, so repeats
                // stay silent; loading is hidden either way.
                if (activity.isActive() && !activity.resumeDeferred) {
                    activity.resumeDeferred = true
                    android.widget.Toast.makeText(
                        activity,
                        R.string.member_payment_unavailable,
                        android.widget.Toast.LENGTH_LONG,
                    ).show()
                }
                activity.hideLoading()
            } else if (activity.isActive()) {
                android.util.Log.e(
                    activity.logTag,
                    "preBuy calling PaymentSdk productId=${order.productId} orderNo=${order.orderNo}",
                )
                // Marked before the grant checks, so it is set even when payment is then rejected.
                activity.nonceConsumed = true
                val grant = phase
                // 支付前须由本地桥确认授权
                if (grant == 0L) {
                    android.util.Log.e(
                        "TvPaymentSession",
                        "pay rejected: missing grant grant=$grant",
                    )
                } else if (!runCatching { NativeBridge.ndm(grant) }.getOrDefault(false)) {
                    android.util.Log.e(
                        "TvPaymentSession",
                        "pay rejected: missing grant grant=$grant",
                    )
                } else if (!runCatching { NativeBridge.ndn() }.getOrDefault(false)) {
                    android.util.Log.e(
                        "TvPaymentSession",
                        "pay rejected: grant peek grant=$grant",
                    )
                } else {
                    // Order details are stored on PaymentSession before pay is called.
                    PaymentSession.productId = order.productId
                    PaymentSession.orderInfo = order
                    AnalyticsReporter.reportPayResultWithDefaults(
                        "order_create",
                        PaymentSession.sourceTag,
                        order.productId,
                        order.productName,
                        order.orderNo,
                        NumberParser.toDoubleOrNull(order.price),
                        "success",
                        0,
                    )
                    // Blank fields become null. For orderNo " A1 ", the order field is sent
                    // untrimmed as " A1 ", but customData carries {"orderNo":"A1"}. An all-space
                    // orderNo sends no customData.
                    val outTradeNo = order.orderNo.trim()
                    PaymentSdk.pay(
                        PayRequest(
                            order.productId,
                            order.orderNo.ifBlank { null },
                            order.price.ifBlank { null },
                            order.productName.ifBlank { null },
                            null,
                            order.callbackUrl.ifBlank { null },
                            if (outTradeNo.isEmpty()) {
                                null
                            } else {
                                JSONObject()
                                    .put("customData", JSONObject().put("orderNo", outTradeNo))
                                    .toString()
                            },
                        ),
                    )
                }
                // Reached only when the activity was active; loading is hidden whether or not pay
                // was called.
                activity.hideLoading()
            }
            Unit
        }
        else -> {
            // In this branch phase is the game id.
            val gameId = phase
            val packageName = target as String
            val ctx = input as PackageLicenseSource
            // The take/takeLast calls run only for names longer than six characters.
            if (packageName.length > 6) {
                packageName.take(3)
                packageName.takeLast(3)
            }
            // Errors are logged with the game id and rethrown, so the caller still sees the
            // failure; success returns the unwrapped license data.
            try {
                ctx.api.getPackageLicense(
                    gameId,
                    ctx.deviceId,
                    ctx.deviceModel,
                    ctx.osVersion,
                    ctx.appVersion,
                    packageName,
                ).await().getDataOrThrow()
            } catch (e: Exception) {
                android.util.Log.e("ResGameDL", "packageLicense fail gameId=$gameId: ${e.message}", e)
                throw e
            }
        }
    }
}
