/*
 * Marks or unmarks one agenda item as a favourite. Marking writes a row to AgendaFavorites and
 * logs the action on the IO dispatcher. Unmarking deletes the row and, when the fragment shows
 * only favourites, removes the item from its list and refreshes the view. Database errors are
 * swallowed. Afterwards, if the fragment is still attached, alarms are rescheduled when the user's
 * notification type is favourites.
 */
package app.fragments

import android.content.ContentValues
import app.model2.AgendaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.SecurePreferences
import app.fragments.NotificationSettingsFragment.Companion as NotificationScheduler

class AgendaFavoriteToggle(
    private val isFav: Boolean,
    private val fragment: DayAgendaFragment,
    private val agendaItem: AgendaItem
) {

    suspend fun run() {
        val app = MKApp.instance!!
        val conferenceDatabase = app.conferenceDatabase
        try {
            if (isFav) {
                withContext(Dispatchers.IO) {
                    val database = conferenceDatabase.writableDatabase
                    val values = ContentValues()
                    values.put("idAgendaItem", agendaItem.id)
                    // replace replaces a conflicting existing row instead of failing, so marking
                    // the same item twice does not throw.
                    database.replace("AgendaFavorites", null, values)
                    MKApp.instance!!.logManager.log(3, 4, 3, agendaItem.id)
                }
            } else {
                withContext(Dispatchers.IO) {
                    conferenceDatabase.deleteAgendaFavorite(agendaItem.id)
                }
                // Only the favorites list drops the item that is no longer a favorite
                if (fragment.favoritesOnly) {
                    val list = fragment.agendaItems
                    if (list != null) {
                        // If no item matches, found is null, and remove removes nothing unless the
                        // list holds a null. An exception from the cast lands in the catch below,
                        // which skips updateItems.
                        val found = list.find { it.id == agendaItem.id }
                        @Suppress("UNCHECKED_CAST")
                        (list as MutableCollection<AgendaItem?>).remove(found)
                    }
                    fragment.updateItems(fragment.agendaItems)
                }
            }
        } catch (_: Exception) {
        }

        // This runs even when the database step failed, because that failure was swallowed.
        if (fragment.activity != null) {
            // Preferences are kept per user, keyed by the session id. The default
            // "notify_type_none" means no alarms are scheduled.
            val sharedPrefs = SecurePreferences("config_" + MKApp.instance!!.userSession.slug, false)
            val notifyType = sharedPrefs.getString2("notify_type", "notify_type_none")
            if (notifyType == "notify_type_fav") {
                // The timezone falls back to "UTC" when settings or its timezone is null.
                NotificationScheduler.scheduleAlarms(1, fragment.activity, fragment.settings?.timezone ?: "UTC")
            }
        }
    }
}
