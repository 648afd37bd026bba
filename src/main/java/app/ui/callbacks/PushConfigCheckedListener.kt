/*
 * Keeps a notification tag's status, the conference settings and the push subscriptions in step
 * with a switch. The switch's tag must hold the NotificationTag. Enabling stores a settings entry
 * and subscribes both the locale topics and a per-user topic. Disabling removes the entry and
 * calls the locale-topic subscription again.
 */
package app.ui.callbacks

import android.widget.CompoundButton
import app.util.Strings
import app.model2.NotificationTag
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.PushConfigActivity
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.PushMessagingService

/**
 * Listener przełącznika tagu powiadomień. Włączenie zapisuje tag w ustawieniach
 * konferencji (NotificationTag_<slug>) i subskrybuje topic push; wyłączenie usuwa
 * wpis z ustawień.
 */
class PushConfigCheckedListener(
    private val dbHelper: DatabaseHelper,
    private val activity: PushConfigActivity,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val tag = button.tag as NotificationTag
        // The status is set before any other call, so subscribeLocaleTopics receives the tag in
        // its new state on either branch.
        tag.status = isChecked
        val slug = tag.slug
        if (isChecked) {
            MKApp.instance!!.conferenceConfig?.setStringPref("NotificationTag_" + slug, slug)
            PushConfigActivity.unsubscribeLocaleTopics(tag)
            val userId = MKApp.instance!!.getUserSession().slug
            // Example: user 42, slug news and event key abc give the topic 42_news_abc.
            val topicId = userId + "_" + slug + "_" + MKApp.instance!!.getUserSession().language
            PushMessagingService.subscribeToTopic(topicId)
        } else {
            val config = MKApp.instance!!.conferenceConfig
            if (config != null) {
                // This is the same key written on enabling, NotificationTag_ followed by the slug.
                val key = Strings.concat("NotificationTag_", slug)
                if (key != null) {
                    config.settings.remove2(key)
                }
            }
            PushConfigActivity.unsubscribeLocaleTopics(tag)
        }
    }
}
