/*
 * Shows a launch-error dialog on the game detail screen. It renders a QR bitmap off the main
 * thread, then builds a TvGeneralDialog from the error text, the padded error code, the detail
 * text and one primary button. It stores the dialog on the activity as pendingJobB, which the next
 * call checks before showing another.
 */
package app.core

import androidx.annotation.StringRes
import com.mivivia.android.R
import com.mivivia.android.feature.gamedetail.GameDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 启动错误弹窗 Job。
 * 生成 QR → 显示 TvGeneralDialog。
 */
class LaunchErrorDialogJob(
    private val activity: GameDetailActivity,
    private val size: Int,
    @StringRes private val errorMessageResId: Int,
    private val errorCode: Int,
    @StringRes private val detailMessageResId: Int,
) {
    suspend fun execute() {
        val qrBitmap = withContext(Dispatchers.Default) {
            QrIconRenderer(size, size, activity)
        }
        // Skips showing when the activity is closing or the dialog stored earlier in pendingJobB
        // is still up, so two of these dialogs never stack.
        if (activity.isFinishing || activity.pendingJobB?.isShowing() == true) return
        // Pads to at least four digits: 42 becomes 0042, while 12345 stays 12345.
        val fullCode = String.format("%04d", errorCode)
        // Mask 16 | 128: no secondary button text, and its click only closes the dialog.
        val dialog = TvGeneralDialog(activity, TvGeneralDialogConfig(
            "${activity.getString(errorMessageResId)} ($fullCode)",
            activity.getString(detailMessageResId),
            qrBitmap,
            activity.getString(R.string.launch_error_dialog_primary),
            null,
            Task { activity.updateActionFocus() },
            null,
            16 or 128,
        ))
        dialog.show()
        // Stored only after show, so the check above sees it on later calls.
        activity.pendingJobB = dialog
    }
}
