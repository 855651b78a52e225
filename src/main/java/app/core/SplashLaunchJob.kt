package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.mivivia.android.splash.SplashActivity
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * 启动三级分发 Job。
 * stage=0: 收集 UI 状态
 * stage=1: 收集一次性事件
 * 其他: 在 STARTED 生命周期内重复执行
 */
class SplashLaunchJob(
    private val activity: SplashActivity,
    private val stage: Int,
) {
    suspend fun execute() = when (stage) {
        0 -> activity.viewModel.uiState.flow.collect(SplashFlowCollector(activity, 0))
        // Unchecked cast: this stage fails with ClassCastException if eventQueue.flow is not a
        // MutableSharedFlow.
        1 -> (activity.viewModel.eventQueue.flow as MutableSharedFlow<SplashEvent>)
            .collect(SplashFlowCollector(activity, 1))
        else -> activity.repeatOnLifecycle(Lifecycle.State.STARTED, ActivitySuspendLambda(activity, null, 10))
    }
}
