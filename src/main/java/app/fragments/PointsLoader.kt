/*
 * Shows or hides the points header in the navigation drawer. When either points module is enabled
 * and the user is logged in, the header is tinted with the drawer's selected colors. The points
 * total is read off the main thread and written to the subtitle. In every other case the header is
 * hidden.
 */
package app.fragments

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import app.network.UserApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.manager.DatabaseHelper

internal suspend fun NavigationDrawerFragment.loadPoints() {
    val userApi = UserApi(activity)
    // A null settings object counts as both modules being disabled.
    val pointsViewEnabled = settings?.isModuleEnabled(106) == true ||  settings?.isModuleEnabled(115) == true
    if (pointsViewEnabled) {
        if (UserApi.isLoggedIn()) {
            // SRC_ATOP tints only the background's drawn pixels with the selected color, and black
            // is used when settings are missing.
            binding?.contentLayout?.background?.setColorFilter(
                PorterDuffColorFilter(settings?.drawerItemSelectedColor ?: Color.BLACK,
                    PorterDuff.Mode.SRC_ATOP)
            )
            binding?.contentLayout?.visibility = View.VISIBLE

            val totalPoints = withContext(Dispatchers.IO) {
                val participant = DatabaseHelper.getParticipantOrHidden(activity, UserApi.getUserProfile().id)
                // A participant that is not found counts as 0 points.
                val participantPoints = participant?.points ?: 0
                
                // Points may also come from the cached user JSON; the larger value is shown
                var userPoints = 0
                // optInt gives 0 when the key is missing, and a parse failure is swallowed, so a
                // bad cache simply contributes 0.
                try {
                    val cachedUser = UserApi.getCachedUserJson()
                    val json = JSONObject(cachedUser)
                    val userObj = json.optJSONObject("user")
                    if (userObj != null) {
                        userPoints = userObj.optInt("gamification_points")
                    }
                } catch (e: Exception) { /* ignore */ }

                // Example: 40 points in the database and 55 in the JSON gives 55.
                maxOf(participantPoints, userPoints)
            }
            binding?.subtitleText?.text = totalPoints.toString()

            binding?.subtitleText?.setTextColor(settings?.drawerTextSelectedColor ?: Color.BLACK)
            binding?.imageViewCup?.setColorFilter(settings?.drawerTextSelectedColor ?: Color.BLACK)
            // The early return keeps the header visible; being logged out or having both modules
            // disabled falls through to hiding it.
            return
        }
    }
    binding?.contentLayout?.visibility = View.GONE
}
