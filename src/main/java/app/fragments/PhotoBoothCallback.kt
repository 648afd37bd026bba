/*
 * Receives MediaPicker events for a PhotoBoothFragment. Only two events act: a video request
 * clears the image view, and a saved image starts a PhotoSaveJob. Every other event is ignored.
 */
package app.fragments

import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import app.media.MediaPicker
import kotlinx.coroutines.launch

class PhotoBoothCallback(private val fragment: PhotoBoothFragment) : MediaPicker.PickerCallback {

    override fun onVideoRequested() {
        fragment.binding?.imageView?.setImageDrawable(null)
    }

    override fun onProcessingStart() {
    }

    override fun onImageSaved(imagePath: String?) {
        // Launched in the fragment's lifecycleScope, so the save job is cancelled when that
        // lifecycle is destroyed.
        fragment.lifecycleScope.launch {
            PhotoSaveJob(fragment, imagePath).run()
        }
    }

    override fun onSuccess() {}

    override fun onVideoThumbnail(bitmap: Bitmap?, videoId: String?, uri: String?) {}

    override fun onProgress(progress: Double) {}

    override fun onError() {
    }

    override fun onDismiss() {}
}
