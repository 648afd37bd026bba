/*
 * Glide target for a chat sender's avatar that posts a chat notification through the service with
 * the stored title, body, slug and room id, whether the image loads or not.
 */
package pl.elnobex.mkonferencja.manager

import app.media.ImageUtils
import chat.ChatRoom
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import pl.mkonferencja.digitaluniversity.R

/**
 * Loads avatar for incoming message and shows chat notification in [PushMessagingService]
 */
class PushIconTarget(
    private val title: String,
    private val body: String,
    private val slug: String,
    private val service: PushMessagingService,
    private val payload: ChatRoom
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        service.showChatNotification(title, body, slug, payload.id, resource)
    }

    /**
     * Nothing to release here, since the bitmap was already handed on in onResourceReady.
     */
    override fun onLoadCleared(placeholder: Drawable?) { }

    /**
     * On a failed load the bundled no-avatar drawable is converted to a bitmap, so the
     * notification still appears.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        val drawable = ContextCompat.getDrawable(service.applicationContext, R.drawable.ic_no_avatar)
        service.showChatNotification(title, body, slug, payload.id, ImageUtils.toBitmap(drawable))
    }
}
