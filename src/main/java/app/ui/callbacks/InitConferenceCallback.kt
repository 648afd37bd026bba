/*
 * Second step of conference initialisation, called after the conference config fetch. On success
 * it starts a sync of the user's groups, and ConferenceInitCallback then calls initConference. On
 * failure it sorts the error into unauthorized, session expired or connection error.
 */
package app.ui.callbacks

import org.json.JSONObject
import app.model2.Conference
import app.network.ResultCallback
import app.network.UserApi
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ApiManager.ApiResponse
import app.util.StringUtils

class InitConferenceCallback(private val activity: SplashActivity, private val conferenceInfo: Conference, private val reload: Boolean) : ResultCallback<Any> {
    override fun onSuccess(result: Any) {
        val response = result as JSONObject
        StringUtils.logDebug("startInitConference2 " + conferenceInfo.getName())
        // The sync is handed ConferenceInitCallback, which calls initConference whether the sync
        // succeeds or fails.
        MKApp.instance!!.syncManager.startSync(UserApi.getGroupsArray(), ConferenceInitCallback(activity, conferenceInfo, reload))
    }

    override fun onError(error: ApiResponse) {
        // Only a 401 or 403 that carries a JSON body counts as an auth failure. A bare status with
        // no JSON is treated as a connection error.
        if (error.getJson() != null && (error.getCode() == 403 || error.getCode() == 401)) {
            // A conference with status 4 or 5 gets the session expired message. Any other status
            // goes to handleUnauthorized.
            if (conferenceInfo.getStatus() != 4 && conferenceInfo.getStatus() != 5) {
                activity.handleUnauthorized()
            } else {
                activity.showSessionExpired()
            }
        } else {
            activity.showConnectionError()
        }
    }
}
