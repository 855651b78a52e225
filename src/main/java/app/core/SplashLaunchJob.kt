package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.mivivia.android.splash.SplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 启动三级分发 Job。
 * stage=0: 收集 UI 状态
 * stage=1: 收集一次性事件
 * 其他: 在 STARTED 生命周期内重复执行 0 和 1
 */
class SplashLaunchJob(
    private val activity: SplashActivity,
    private val stage: Int,
) : suspend (CoroutineScope) -> Unit {

    /** The shape the Java coroutine bodies use; the middle argument is not needed. */
    constructor(activity: SplashActivity, @Suppress("UNUSED_PARAMETER") unused: Any?, stage: Int) : this(activity, stage)

    override suspend fun invoke(scope: CoroutineScope) {
        when (stage) {
            0 -> activity.viewModel.uiState.collect(SplashFlowCollector(activity, 0))
            1 -> activity.viewModel.eventQueue.collect(SplashFlowCollector(activity, 1))
            else -> activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch(block = SplashLaunchJob(activity, 0))
                launch(block = SplashLaunchJob(activity, 1))
            }
        }
    }
}
