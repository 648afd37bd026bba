/*
 * Loads meetings and the current user on the IO dispatcher, then sets the activity's selectedSlots
 * to the user's blocked terms, or null when no user came back, and builds the view pager.
 */
package meeting.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.manager.ConferenceKtManager
import pl.elnobex.mkonferencja.meeting.MeetingTimeSlotsActivity
import pl.elnobex.mkonferencja.model.UserKt

class UserSlotsInitializer(private val activity: MeetingTimeSlotsActivity) {
    suspend fun initialize() {
        var user: UserKt? = null

        withContext(Dispatchers.IO) {
            activity.loadMeetings()

            val mKManager = ConferenceKtManager(activity)
            user = mKManager.fetchUser().user
        }

        activity.selectedSlots = user?.blockedTerms

        activity.setupViewPager()
    }
}
