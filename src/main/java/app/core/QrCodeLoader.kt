package app.core

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.mivivia.android.R
import com.mivivia.android.feature.lobby.ControllerConnectActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetching runs on IO and encoding on Default; any exception from either reaches the caller.
 */
suspend fun loadQrCode(
    context: Context,
    controller: ControllerConnectActivity,
    qrImage: ImageView,
    loadingView: View?,
    qrSize: Int
) {
    try {
        val url = withContext(Dispatchers.IO) {
            AppGraph.init(context)
            AppGraph.connectQrUrlProvider.fetchConnectQrUrl()
        }
        // A null or blank URL produces no image. The user gets a message and the screen closes.
        if (!url.isNullOrBlank()) {
            val bitmap = withContext(Dispatchers.Default) {
                CompatUtils.createQrBitmap(qrSize, url)
            }
            qrImage.setImageBitmap(bitmap)
        } else {
            Toast.makeText(context, R.string.controller_connect_qr_unavailable, Toast.LENGTH_LONG).show()
            controller.finish()
        }
    } finally {
        // The loading indicator is hidden whether loading succeeded, found nothing or failed.
        loadingView?.visibility = View.GONE
    }
}
