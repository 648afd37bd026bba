/*
 * Prepares the splash screen on start. If no conference groups are stored, it saves a built-in
 * default group and makes it active, reading and writing the data manager on the IO dispatcher.
 * When the app has groups or the user is logged in, and this is not a refresh, it resolves the
 * active group. It then either opens event selection or hands that group's id to
 * SplashLaunchCoroutine. Otherwise it schedules the activity's delayed init and passes on any
 * invite code found in the launch intent's data URI.
 */
package app.ui.callbacks

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.model2.ConferenceGroup
import app.network.UserApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity

class SplashInitCoroutine(private val activity: SplashActivity, private val refresh: Boolean) {
    suspend operator fun invoke() {
        var groups = withContext(Dispatchers.IO) {
            MKApp.getApp().dataManager.groups
        }
        var defaultGroupId: String? = null

        // No stored groups: store the built-in default group and reload the list
        if ((groups?.size ?: 0) == 0) {
            // Only reached when the group list is null or empty; after saving, the list is read
            // again so the checks below see the stored group.
            val group = ConferenceGroup()
            group.guid = "8564"
            withContext(Dispatchers.IO) {
                MKApp.getApp().dataManager.groupStore.saveGroup(group)
                defaultGroupId = group.guid
                groups = MKApp.getApp().dataManager.groups
            }
        }

        // Copied to a local val so the null check smart-casts the captured var; it is non-null
        // only when the default group was just created.
        val savedGroupId = defaultGroupId
        if (savedGroupId != null) {
            withContext(Dispatchers.IO) {
                MKApp.getApp().dataManager.setActiveGroup(savedGroupId)
            }
        }

        Handler(Looper.getMainLooper())
        activity.applicationContext
        MKApp.getApp()

        // True only when the user is logged out and no groups exist even after the default-group
        // step.
        val directStartEventSelection = !UserApi.isLoggedIn() && (groups?.size ?: 0) == 0
        // A refresh or a direct event selection skips group resolution and goes to the
        // delayed-init branch below.
        if (!directStartEventSelection && !refresh) {
            activity.binding.progressBar.visibility = View.VISIBLE

            val group = withContext(Dispatchers.IO) {
                MKApp.getApp().dataManager.activeGroup
            }

            if (group == null) {
                SplashActivity.showEventSelection(activity)
            } else {
                val groupId = group.guid
                activity.lifecycleScope.launch {
                    SplashLaunchCoroutine(activity, true, groupId).invoke()
                }
            }
        } else {
            val intent = activity.intent
            val data = intent.getData()

            // Delayed init runs 300 ms later on the activity's handler, whether or not an invite
            // code follows.
            activity.handler.postDelayed({ activity.runDelayedInit() }, 300L)

            if (data != null && data.toString().contains("code/")) {
                // The offset 5 is the length of "code/", so data ending in "code/AB12" yields the
                // code "AB12".
                val paramsStart = data.toString().indexOf("code/") + 5
                val code = data.toString().substring(paramsStart)
                activity.handleInviteCode(code)
            }
        }
    }
}
