/*
 * Reads notification tags from the conference database on Dispatchers.Default, then, back on the
 * caller's dispatcher, which must be allowed to touch views, shows or hides bottomCard and points
 * addButton at the tags dialog for the loaded list.
 */
package app.admin.callbacks

import android.view.View
import app.model2.NotificationTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.admin.AdminPushActivity

class LoadTagsCoroutine(private val activity: AdminPushActivity) {

    suspend fun load() {

        var tags: ArrayList<NotificationTag>? = null

        withContext(Dispatchers.Default) {
            tags = MKApp.instance!!.conferenceDatabase.getNotificationTags()
        }

        activity.binding.run {
            tags.let {
                // A null or empty result hides the card and leaves addButton's listener as it was.
                if (it == null || it.isEmpty()) {
                    bottomCard.visibility = View.GONE
                } else {
                    bottomCard.visibility = View.VISIBLE
                    addButton.setOnClickListener { _ ->
                        activity.showTagsDialog(it)
                    }
                }
            }
        }
    }
}
