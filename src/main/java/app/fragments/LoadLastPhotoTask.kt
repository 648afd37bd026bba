/*
 * Restores the photo booth's last result from a temporary JPEG or, when there is none, builds a
 * blank canvas for the watermark step. The file is decoded on the IO dispatcher and stored in the
 * fragment's resultBitmap, and the view updates run afterwards on the caller's dispatcher.
 */
package app.fragments

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class LoadLastPhotoTask(private val fragment: PhotoBoothFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            val dir = File(fragment.requireContext().filesDir, "temp")
            val photoFile = File(dir.path + "/photo_booth_temp.jpeg")
            if (photoFile.exists()) {
                // decodeFile returns null for a file it cannot decode, which leads to the
                // blank-canvas branch below.
                fragment.resultBitmap = BitmapFactory.decodeFile(photoFile.path)
            }
        }
        fragment.binding?.cardPhoto?.visibility = View.VISIBLE
        if (fragment.resultBitmap != null) {
            fragment.binding?.placeholderView?.visibility = View.VISIBLE
            fragment.binding?.actionsView?.visibility = View.VISIBLE
            fragment.binding?.photoView?.setImageBitmap(fragment.resultBitmap)
        } else {
            val ratioX = fragment.settings?.photoBoothRatioX ?: 0
            val ratioY = fragment.settings?.photoBoothRatioY ?: 0
            // The width is 1536 and the height follows the configured ratio: ratioX 4 and ratioY 3
            // give 1536 * 0.75 = 1152. A zero in either value falls back to a 1536 square.
            val bitmap = if (ratioX != 0 && ratioY != 0) {
                val ratio = ratioY * 1f / ratioX
                val w = 1536
                val h = (w * ratio).toInt()
                Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(1536, 1536, Bitmap.Config.ARGB_8888)
            }
            // WatermarkSetter gets the blank bitmap with a null last argument and runs in its own
            // coroutine on the fragment's lifecycle scope.
            fragment.lifecycleScope.launch(block = WatermarkSetter(fragment, fragment.binding?.photoView, bitmap, null))
        }
    }

}
