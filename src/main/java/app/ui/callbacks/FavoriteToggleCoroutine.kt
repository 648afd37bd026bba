/*
 * Toggles one agenda item's favorite state in the conference database, then reschedules alarms
 * when the user's notifications are set to favorites. Any database exception is swallowed, so the
 * alarm step still runs after a failed write.
 */
package app.ui.callbacks

import android.content.ContentValues
import app.fragments.NotificationSettingsFragment
import app.model2.AgendaItem
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import pl.elnobex.mkonferencja.manager.SecurePreferences

class FavoriteToggleCoroutine(
    private val favorite: Boolean,
    private val agendaItem: AgendaItem,
    private val activity: SpeakerActivity,
) {
    suspend fun invokeSuspend() {
        val helper = MKApp.instance!!.conferenceDatabase
        try {
            if (favorite) {
                helper.writableDatabase.replace(
                    "AgendaFavorites",
                    null,
                    ContentValues().apply { put("idAgendaItem", agendaItem.id) },
                )
                // Only adding a favorite writes a log entry; removing one is not logged.
                MKApp.instance!!.logManager.log(3, 4, 3, agendaItem.id)
            } else {
                helper.deleteAgendaFavorite(agendaItem.id)
            }
        } catch (_: Exception) {
        }

        val favoritePreferences = SecurePreferences(
            "config_${MKApp.instance!!.userSession.slug}",
            false,
        )
        // The preferences are per user id. A missing notify_type counts as notify_type_none, so
        // alarms are rescheduled only when it equals notify_type_fav.
        if (favoritePreferences.getString2("notify_type", "notify_type_none") == "notify_type_fav") {
            // Falls back to UTC when the activity has no settings or no timezone.
            val timezone = activity.settings2?.timezone ?: "UTC"
            NotificationSettingsFragment.scheduleAlarms(1, activity, timezone)
        }
    }
}
