/*
 * Decodes the photo at photoPath on the IO dispatcher and stores the result on the fragment, null
 * included. When decoding succeeds, it queues the watermarking on the fragment's lifecycle scope.
 * Afterwards the card, result container and actions views are made visible whether or not a bitmap
 * was produced.
 */
package app.fragments

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.media.ImageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Decodes a captured photo off the main thread, shows it and reveals the photo views.
 */
class PhotoSaveJob(
    private val fragment: PhotoBoothFragment,
    private val photoPath: String?
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            val bitmap = ImageUtils.decodeScaledBitmap(photoPath, 1536)
            fragment.resultBitmap = bitmap
            if (bitmap != null) {
                val imageView = fragment.binding?.imageView
                val path = photoPath
                // This launch is not awaited, so the views below can become visible before
                // setWatermark runs; lifecycleScope dispatches on the main thread by default.
                fragment.lifecycleScope.launch {
                    fragment.setWatermark(
                        imageView,
                        bitmap,
                        path
                    )
                }
            }
        }

        fragment.binding?.cardPhoto?.visibility = View.VISIBLE
        val resultContainerView = fragment.binding?.resultContainer
        resultContainerView?.visibility = View.VISIBLE
        val actionsView = fragment.binding?.actionsView
        actionsView?.visibility = View.VISIBLE
    }
}
