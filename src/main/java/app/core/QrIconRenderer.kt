/*
 * Builds the help QR code bitmap, optionally with an icon in its centre that sits over a white
 * halo shaped by the icon's alpha. For an ImageView, rendering runs on the Default dispatcher and
 * the bitmap is set on the view afterwards. invoke renders the plain code synchronously at the
 * smaller of the two sizes.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.widget.ImageView
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.mivivia.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Renders QR codes with the help icon in their centre. */
object QrIconRenderer

/**
 * 在二维码中心叠加小图标，图标下方按图标的 alpha 绘制一圈白色描边。
 * 没有图标或图标尺寸无效时返回普通二维码。
 */
private fun QrIconRenderer.renderQrIcon(iconResId: Int, iconSizePx: Int, qrSizePx: Int, context: Context, borderPx: Int): Bitmap {
    if (iconResId == 0 || iconSizePx <= 0) {
        return CompatUtils.createQrBitmap(qrSizePx, "https://wechat-account.example/r/mp/example")
    }
    val iconBitmap = BitmapFactory.decodeResource(context.resources, iconResId)
        ?: return CompatUtils.createQrBitmap(qrSizePx, "https://wechat-account.example/r/mp/example")

    // Level H gives the highest error-correction redundancy, which leaves room for the covered
    // centre.
    val composed = CompatUtils.matrixToBitmap(
        CompatUtils.encodeQrMatrix("https://wechat-account.example/r/mp/example", qrSizePx, ErrorCorrectionLevel.H)
    )
    val canvas = Canvas(composed)

    // The halo is the icon enlarged by borderPx on every side, and both are centred. With a 300px
    // code, a 48px icon and a 4px border, the halo is 56px at (122,122) and the icon sits at
    // (126,126).
    val haloSizePx = borderPx * 2 + iconSizePx
    val haloLeft = (composed.width - haloSizePx) / 2
    val haloTop = (composed.height - haloSizePx) / 2
    val iconLeft = (composed.width - iconSizePx) / 2
    val iconTop = (composed.height - iconSizePx) / 2

    val scaledIcon = Bitmap.createScaledBitmap(iconBitmap, haloSizePx, haloSizePx, true)
    val halo = scaledIcon.copy(Bitmap.Config.ARGB_8888, true)
    // createScaledBitmap may return the source itself and copy makes a new bitmap, so the scaled
    // one is recycled only when it is neither.
    if (scaledIcon != iconBitmap && scaledIcon != halo) {
        scaledIcon.recycle()
    }

    // 保留 alpha，颜色统一改为白色
    val pixelCount = haloSizePx * haloSizePx
    val pixels = IntArray(pixelCount)
    halo.getPixels(pixels, 0, haloSizePx, 0, 0, haloSizePx, haloSizePx)
    for (index in 0 until pixelCount) {
        val alpha = pixels[index] ushr 24
        // Fully transparent pixels stay clear, and every other pixel keeps its alpha with its
        // colour set to white, so 0x80123456 becomes 0x80FFFFFF.
        pixels[index] = if (alpha == 0) 0 else (alpha shl 24) or 0xffffff
    }
    halo.setPixels(pixels, 0, haloSizePx, 0, 0, haloSizePx, haloSizePx)
    try {
        canvas.drawBitmap(halo, haloLeft.toFloat(), haloTop.toFloat(), null)
    } finally {
        if (halo != iconBitmap) {
            halo.recycle()
        }
    }

    val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    // The icon is drawn after the halo so it sits on top, scaled into its iconSizePx square with
    // bitmap filtering.
    canvas.drawBitmap(
        iconBitmap,
        null,
        Rect(iconLeft, iconTop, iconLeft + iconSizePx, iconTop + iconSizePx),
        paint
    )
    return composed
}

/**
 * 在后台生成带帮助图标的二维码并显示到 view。
 */
suspend fun QrIconRenderer.createQrBitmapWithIcon(view: ImageView, qrSizePx: Int, iconSizePx: Int, borderPx: Int) {
    val context = view.context
    val bitmap = withContext(Dispatchers.Default) {
        renderQrIcon(R.mipmap.mine_help_qr_icon, iconSizePx, qrSizePx, context, borderPx)
    }
    view.setImageBitmap(bitmap)
}

/**
 * The plain help QR code (no icon overlay), sized to the smaller of width and height, for dialogs
 * such as the launch error dialog.
 */
operator fun QrIconRenderer.invoke(width: Int, height: Int, context: Context): Bitmap =
    renderQrIcon(0, 0, minOf(width, height), context, 0)
