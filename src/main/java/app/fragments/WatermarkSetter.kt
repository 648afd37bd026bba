/*
 * Puts the photo-booth overlay onto a picture and shows the result. On the IO dispatcher,
 * photoBitmap is scaled to a percentage of the picture's width and placed at a position picked by
 * photoBoothLayout. The result is saved to filePath and stored in resultBitmap only when a path is
 * given. It is then set on the ImageView back on the caller's dispatcher.
 */
package app.fragments

import android.graphics.Bitmap
import android.graphics.Matrix
import android.widget.ImageView
import app.media.ImageUtils
import app.util.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PhotoBoothFragment.setWatermark(v: ImageView?, imageToEdit: Bitmap, filePath: String?) {
    if (photoBitmap == null) return

    val resultBitmap = withContext(Dispatchers.IO) {
        // photoBoothWidth is a percentage of the picture's width; for example, 25 on a 1080 px
        // picture gives 270 px.
        val mulFactor = (settings?.photoBoothWidth ?: 0.0) / 100.0 * imageToEdit.width.toDouble()
        val width = mulFactor.toInt()
        val matrix = Matrix()
        // One ratio for both axes keeps the aspect ratio. Because the ratio is based on the
        // current width, calling this again still gives the target width.
        val scaleRatio = width.toFloat() / photoBitmap!!.width
        matrix.postScale(scaleRatio, scaleRatio)
        // photoBitmap is replaced by the scaled copy, so the fragment keeps the resized overlay.
        photoBitmap = Bitmap.createBitmap(photoBitmap!!, 0, 0, photoBitmap!!.width, photoBitmap!!.height, matrix, true)

        val imageWidth = imageToEdit.width
        val imageHeight = imageToEdit.height
        val photoWidth = photoBitmap!!.width
        val photoHeight = photoBitmap!!.height
        val layout = settings?.photoBoothLayout

        // The codes are 0 bottom-left, 1 bottom-centre, 2 bottom-right, 3 right-middle, 4
        // top-right, 5 top-centre, 6 top-left and 7 left-middle; any other value is top-left.
        // Example: a 1080×1920 picture and a 270×135 overlay with code 1 gives x=405 and y=1785.
        val temp = when (layout) {
            0 -> ImageUtils.overlay(imageToEdit, photoBitmap!!, 0, imageHeight - photoHeight)
            1 -> ImageUtils.overlay(imageToEdit, photoBitmap!!, imageWidth / 2 - photoWidth / 2, imageHeight - photoHeight)
            2 -> ImageUtils.overlay(imageToEdit, photoBitmap!!, imageWidth - photoWidth, imageHeight - photoHeight)
            3 -> ImageUtils.overlay(imageToEdit, photoBitmap!!, imageWidth - photoWidth, imageHeight / 2 - photoHeight / 2)
            4 -> ImageUtils.overlay(imageToEdit, photoBitmap!!, imageWidth - photoWidth, 0)
            5 -> ImageUtils.overlay(imageToEdit, photoBitmap!!, imageWidth / 2 - photoWidth / 2, 0)
            6 -> ImageUtils.overlay(imageToEdit, photoBitmap!!, 0, 0)
            7 -> ImageUtils.overlay(imageToEdit, photoBitmap!!, 0, imageHeight / 2 - photoHeight / 2)
            else -> ImageUtils.overlay(imageToEdit, photoBitmap!!, 0, 0)
        }

        // With an empty path the result is only displayed, not stored or saved.
        if (StringUtils.isNotEmpty(filePath)) {
            this@setWatermark.resultBitmap = temp
            ImageUtils.saveBitmap(temp, filePath)
        }
        temp
    }

    // A null view skips only the display step; any save has already happened.
    v?.setImageBitmap(resultBitmap)
}

/** Launchable form of [setWatermark]: `launch(block = WatermarkSetter(fragment, view, bitmap, path))`. */
class WatermarkSetter(
    private val fragment: PhotoBoothFragment,
    private val view: ImageView?,
    private val imageToEdit: Bitmap,
    private val filePath: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.setWatermark(view, imageToEdit, filePath)
}
