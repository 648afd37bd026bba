/*
 * Connects the media picker to the chat fragment. A loaded image is decoded downsampled, with 1280
 * passed as the size, saved back over the same path, kept as the fragment's pendingMessage and
 * shown in the preview. Removing it clears both, and all other picker events do nothing.
 */
package app.fragments

import android.graphics.Bitmap
import app.media.ImageUtils
import app.media.MediaPicker

class ImageLoadCallback2(val chatFragment: ChatFragment) : MediaPicker.PickerCallback {
    override fun onProcessingStart() {
    }

    override fun onProgress(progress: Double) {
    }

    override fun onCancel() {
    }

    override fun onImageSaved(path: String?) {
        val bitmap = ImageUtils.decodeSampledBitmap(path, 1280)
        // If decoding yields null, pendingMessage and the preview keep their previous values.
        if (bitmap != null) {
            ImageUtils.saveBitmap(bitmap, path)
            chatFragment.pendingMessage = path
            val avatarImage = chatFragment.binding?.avatarImage
            avatarImage?.setImageBitmap(bitmap)
        }
    }

    override fun onVideoThumbnail(thumbnail: Bitmap?, path: String?, url: String?) {
    }

    override fun onImageRemoved() {
        chatFragment.pendingMessage = null
        val avatarImage = chatFragment.binding?.avatarImage
        avatarImage?.setImageDrawable(null)
    }

    override fun onError() {
    }

    override fun onDismiss() {
    }
}
