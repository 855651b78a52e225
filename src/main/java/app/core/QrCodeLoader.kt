package app.core

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.mivivia.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetching runs on IO and encoding on Default; any exception from either reaches the caller.
 */
suspend fun loadQrCode(
    context: Context,
    controller: ControllerConnectDialog,
    qrImage: ImageView,
    loadingView: View?,
    qrSize: Int
) {
    try {
        val url = withContext(Dispatchers.IO) {
            ControllerConnectApi.fetchQrContent(context)
        }
        // A null or blank URL produces no image. The user gets a message and the dialog exits.
        if (!url.isNullOrBlank()) {
            val bitmap = withContext(Dispatchers.Default) {
                QREncoder.encode(url, qrSize)
            }
            qrImage.setImageBitmap(bitmap)
        } else {
            Toast.makeText(context, R.string.controller_connect_qr_unavailable, Toast.LENGTH_LONG).show()
            controller.exit()
        }
    } finally {
        // The loading indicator is hidden whether loading succeeded, found nothing or failed.
        loadingView?.visibility = View.GONE
    }
}
