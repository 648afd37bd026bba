/*
 * Removes the selected event group and logs out when no group remains. The caches of the group's
 * conferences are cleared, its rows are deleted and the active selections are reset. The list is
 * then reloaded, and the method either unregisters the device, restarts the app at the splash
 * screen, or refreshes the list.
 */
package app.ui.callbacks

import android.content.Intent
import android.text.TextUtils
import app.network.UserApi
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.PushMessagingService

class LogoutAction2(val activity : EventSwitcherActivity) : () -> Unit {
    override fun invoke() {
        // activeGroupPosition must index a loaded group, because its id keys every delete below.
        val groupGuid = activity.events!![activity.activeGroupPosition].id;

        for (conferenceGuid in MKApp.instance!!.dataManager.getConferencesByGroup(groupGuid).map { c -> c.slug }) {
            MKApp.instance!!.syncManager.clearCache(conferenceGuid)
            // Only the conference open in the session resets app state. TextUtils.equals also
            // treats two nulls as equal.
            if (TextUtils.equals(MKApp.instance!!.userSession.slug, conferenceGuid)) {
                MKApp.instance!!.resetState(false)
                MKApp.instance!!.userSession.slug = null
            }
        }

        val database = MKApp.instance!!.dataManager.database
        val db = database.writableDatabase
        db.delete("groups", "guid = ?", arrayOf(groupGuid));
        db.delete("conferences", "groupGuid = ?", arrayOf(groupGuid));

        db.delete("active_groups", "guid = ?", arrayOf(groupGuid));
        db.delete("active_conferences", "groupGuid = ?", arrayOf(groupGuid));

        MKApp.instance!!.dataManager.activeGroup = null
        MKApp.instance!!.dataManager.activeConference = null
        MKApp.instance!!.dataManager.clearActivePrefs()

        activity.events = MKApp.instance!!.dataManager.groups
        activity.updateTabVisibility()

        // Position 0 is used because the removed group's index may no longer exist in the reloaded
        // list.
        activity.activeGroupPosition = 0
        activity.setupPager()

        if (activity.deleteMenuItem != null) {
            activity.deleteMenuItem!!.isVisible = false
        }

        val apiClient = UserApi(activity)
        // The device is unregistered only when this was the last group and a user is logged in.
        // LogoutCallback then dismisses the dialog and logs out.
        if (activity.events?.isEmpty() == true && UserApi.isLoggedIn()) {
            activity.showDialogById(R.string.logout_in_progress)

            apiClient.unregisterDevice(PushMessagingService.getToken(), LogoutCallback(activity, apiClient))
        } else {
            if (activity.events!!.isEmpty()) {
                val intent = Intent(activity.applicationContext, SplashActivity::class.java)
                // Clearing the task leaves the splash screen as the only activity, so the emptied
                // switcher cannot be reached with Back.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent, null)
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            } else {
                val adapter = activity.binding.recyclerView.adapter
                adapter?.notifyDataSetChanged()
            }
        }
    }
}
