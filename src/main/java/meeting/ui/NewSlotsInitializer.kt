/*
 * Prepares the time-slots activity: hides the empty and error views, shows the content and a
 * progress bar tinted with the conference accent colour, then loads data in the activity's
 * lifecycle scope. The IO block loads meetings, decodes two JSON intent extras, fetches the user
 * and appends the user's blocked terms. setupViewPager then runs back on the launch context.
 */
package meeting.ui

import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceKtManager
import pl.elnobex.mkonferencja.meeting.MeetingTimeSlotsActivity

class NewSlotsInitializer(private val activity: MeetingTimeSlotsActivity) {
    fun initialize() {
        val binding = activity.binding
        binding.emptyView.visibility = View.GONE
        binding.errorView.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        val mKApp = MKApp.instance!!

        val conferenceConfig = mKApp.getConferenceConfig()
        // Falls back to the bundled accent2 colour when there is no conference config or it has no
        // accent colour.
        val accentColor = conferenceConfig?.accentColor ?: ContextCompat.getColor(mKApp, R.color.accent2)

        binding.progressBar.indeterminateDrawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP)
        binding.contentView.visibility = View.VISIBLE

        activity.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                activity.loadMeetings()

                val intent = activity.getIntent()
                if (intent != null) {
                    val extra: String? = intent.getStringExtra("SELECTED_TIME_SLOTS")
                    if (!extra.isNullOrEmpty()) {
                        // Replaces selectedSlots outright, while the blocked extra and the user's
                        // blocked terms below are both appended to selectedItems; malformed JSON
                        // makes decodeFromString throw, ending the coroutine before
                        // setupViewPager.
                        activity.selectedSlots = Json.decodeFromString<List<Int>?>(extra)
                    }
                }

                val intent2 = activity.getIntent()
                if (intent2 != null) {
                    val extra2: String? = intent2.getStringExtra("BLOCKED_TIME_SLOTS")
                    if (!extra2.isNullOrEmpty()) {
                        activity.selectedItems.addAll(
                            Json.decodeFromString<List<Int>>(extra2)
                        )
                    }
                }

                val mKManager = ConferenceKtManager(activity)
                val user = mKManager.fetchUser().user

                // Sync blocked items with current user
                activity.selectedItems.addAll(user?.blockedTerms ?: emptyList())
            }

            // Runs only after the whole IO block finishes, so the view pager sees the decoded
            // slots and blocked terms.
            activity.setupViewPager()
        }
    }
}
