/*
 * Shows a wall-comment notification once Glide finishes an avatar load. A loaded bitmap goes
 * straight into the notification. A failed load falls back to the bundled no-avatar drawable, so
 * the notification appears either way.
 */
package pl.elnobex.mkonferencja.manager

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.media.ImageUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import pl.mkonferencja.digitaluniversity.R

/** Glide target that shows the notification with the loaded avatar or the default one. */
internal class AvatarLoadTarget(
    private val service: PushMessagingService,
    private val title: String,
    private val text: String,
    private val guid: String,
    private val actionId: Int?,
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        // A null action id is passed on as 0.
        service.showWallCommentNotification(title, text, guid, actionId ?: 0, bitmap)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}

    /**
     * Converts the default drawable to a bitmap so that both paths hand the service the same type.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        val bitmap = ImageUtils.drawableToBitmap(
            ContextCompat.getDrawable(service.applicationContext, R.drawable.ic_no_avatar),
        )
        service.showWallCommentNotification(title, text, guid, actionId ?: 0, bitmap)
    }
}
