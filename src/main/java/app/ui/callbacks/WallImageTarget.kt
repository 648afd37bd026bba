/*
 * Stores a loaded bitmap on WallMessageActivity and opens the system create-document picker for a
 * JPEG named after the last segment of the wall message's image URL. The other overrides only hide
 * progress or do nothing.
 */
package app.ui.callbacks

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import pl.elnobex.mkonferencja.activities.WallMessageActivity
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class WallImageTarget(private val activity: WallMessageActivity) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        activity.bitmap = resource
        val intent = Intent("android.intent.action.CREATE_DOCUMENT")
        intent.addCategory("android.intent.category.OPENABLE")
        intent.type = "image/jpeg"
        var fileName = activity.wallMessage!!.imageUrl
        val slashIndex = fileName.lastIndexOf("/")
        // A check of > 0 keeps the whole URL when it has no slash or only a leading one;
        // "a/b/pic.jpg" becomes "pic.jpg".
        if (slashIndex > 0) {
            fileName = fileName.substring(slashIndex + 1)
        }
        intent.putExtra("android.intent.extra.TITLE", fileName)

        activity.resultLauncher?.launch(intent, null)
        activity.hideProgress()
    }

    override fun onLoadFailed(drawable: Drawable?) {
        activity.hideProgress()
    }

    override fun onLoadCleared(drawable: Drawable?) {
        // Nothing
    }
}
