/*
 * Lists the notification tags from the database in a ListView. PushConfigCheckedListener, which
 * receives the same dbHelper and this activity, handles the tag toggles. The companion
 * unsubscribes one tag from its topic in every configured language.
 */
package pl.elnobex.mkonferencja.activities

import app.ui.callbacks.PushConfigCheckedListener

import android.os.Bundle
import android.widget.ListView

import app.adapters.NotificationTagAdapter

import app.model2.NotificationTag

import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.PushMessagingService

import app.base.BaseActivity

class PushConfigActivity : BaseActivity() {

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_config)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.notifi_config)

        val dbHelper = MKApp.instance!!.conferenceDatabase
        val tagList = dbHelper.getNotificationTags()
        val notificationTagAdapter = NotificationTagAdapter(this, tagList, PushConfigCheckedListener(dbHelper, this))

        val listView = findViewById<ListView>(R.id.listViewNotifiTags)
        listView.adapter = notificationTagAdapter
    }

    companion object {
        /**
         * Builds one topic per conference language as accessKey_slug_locale, for example "abc",
         * "news" and "pl" give "abc_news_pl". If the config or its languages are null, nothing is
         * unsubscribed.
         */
        fun unsubscribeLocaleTopics(d: NotificationTag) {
            MKApp.instance!!.conferenceConfig?.languages?.values?.forEach { lane ->
                val locale = lane.language

                val topic = MKApp.instance!!.userSession.slug + "_" + d.slug + "_" + locale
                PushMessagingService.unsubscribeFromTopic(topic)
            }
        }
    }
}
