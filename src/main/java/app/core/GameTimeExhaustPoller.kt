/*
 * Once free play time runs out, a non-cancelable loading dialog is shown in qrDialog and the
 * rights repository is polled on IO until a result decides the outcome. Member rights refresh the
 * action state. Non-member rights, or running out of attempts or time, open the member center. The
 * dialog is dismissed on every exit path.
 */
package app.core

import android.os.SystemClock
import androidx.appcompat.app.AlertDialog
import com.mivivia.android.R
import com.mivivia.android.feature.gamedetail.GameDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 免费时长耗尽后的权益轮询逻辑。
 * 显示加载弹窗 → 在 IO 线程查询权益，最多 3 次、5 秒内，每次间隔 300ms → 关闭弹窗并刷新权益或跳转。
 * deadline 使用 SystemClock.elapsedRealtime()，不受系统时间修改影响。
 */
suspend fun GameDetailActivity.runGameTimeExhaustPoller() {
    if (!isFinishing) {
        val current = qrDialog
        // A qrDialog that is already showing is left in place rather than stacked with a second
        // one.
        if (current == null || !current.isShowing) {
            val view = layoutInflater.inflate(R.layout.dialog_post_exhaust_loading, null)
            val dialog = AlertDialog.Builder(this).setView(view).setCancelable(false).create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            qrDialog = dialog
        }
    }
    val deadline = SystemClock.elapsedRealtime() + 5000L
    val maxAttempts = 3
    var attempts = 0
    while (!isFinishing) {
        val rights = withContext(Dispatchers.IO) { rightsFacade.repository.refreshForLaunch() }
        // The activity may finish during the IO call, and breaking here skips all UI work.
        if (isFinishing) break
        val now = SystemClock.elapsedRealtime()
        val state = if (rights != null) {
            if (rights.isMember) TimeExhaustPollerState.MEMBERSHIP_ACQUIRED else TimeExhaustPollerState.FREE_TIME_EXHAUSTED
        } else if (attempts + 1 < maxAttempts && now < deadline) {
            TimeExhaustPollerState.CONTINUE_POLLING
        } else {
            TimeExhaustPollerState.FREE_TIME_EXHAUSTED
        }
        when (state) {
            TimeExhaustPollerState.MEMBERSHIP_ACQUIRED -> {
                dismissQrDialog()
                val latestRights = rightsFacade.currentRights()
                // When the view is not ready, only the rights are stored. hasRights and the
                // refresh are left for later.
                if (!isActive) {
                    sessionTime = latestRights
                    return
                }
                hasRights = true
                if (sessionTime != latestRights) {
                    sessionTime = latestRights
                }
                bindActionState()
                return
            }
            TimeExhaustPollerState.FREE_TIME_EXHAUSTED -> {
                dismissQrDialog()
                openMemberCenter("in_game_time_used_up", ButtonSource.NO_FREE_TIME)
                return
            }
            TimeExhaustPollerState.CONTINUE_POLLING -> {
                attempts++
                delay(300L)
            }
        }
    }

    // Reached only when the activity is finishing.
    dismissQrDialog()
}
