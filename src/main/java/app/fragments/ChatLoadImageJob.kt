/*
 * Loads the image behind a content URI on the IO dispatcher and saves a copy to a temp file,
 * recording that file's path in fragment.tempPath. It then hands the bitmap to the image view
 * after switching back, so the caller's coroutine context must allow view access.
 */
package app.fragments

import android.graphics.Bitmap
import android.os.Build
import androidx.core.view.inputmethod.InputContentInfoCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.media.DataCleaner
import app.media.ImageUtils

/**
 * Loads chat image attachment off the main thread, keeps a temporary copy of it and updates the image view.
 */
class ChatLoadImageJob(
    private val fragment: ChatFragment,
    private val message: InputContentInfoCompat
) {
    suspend fun run() {
        val bitmap = withContext(Dispatchers.IO) {
            var result: Bitmap? = null
            // Below API 25 nothing is loaded or saved, so result stays null and the image view is
            // given a null bitmap.
            if (Build.VERSION.SDK_INT >= 25) {
                result = ImageUtils.loadBitmap(
                    fragment.activity,
                    message.contentUri
                )
                fragment.tempPath = DataCleaner.getTempFile(
                    fragment.activity,
                    "chat_temp.png"
                ).path
                ImageUtils.saveBitmap(result, fragment.tempPath)
            }
            result
        }
        fragment.binding?.imageView?.setImageBitmap(bitmap)
    }
}
