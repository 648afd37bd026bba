/*
 * Handles the API reply for the user screen. On success it starts a participant fetch for the
 * user's groups and passes a UserLogoutCallback along, and on error it shows the data-changed
 * alert.
 */
package app.ui.callbacks

import org.json.JSONObject
import app.network.ResultCallback
import app.network.UserApi
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.ConferenceApi

/**
 * Callback odpowiedzi z API dla ekranu użytkownika.
 * Po sukcesie pobiera uczestników dla grup użytkownika.
 */
class UserActivityCallback(private val activity: UserActivity) : ResultCallback<JSONObject> {

    override fun onSuccess(result: JSONObject) {
        // A new ConferenceApi is built for each reply and tied to this activity.
        ConferenceApi(activity)
            .getParticipantsIntegrated(UserApi.getGroupsArray(), UserLogoutCallback(activity))
    }

    override fun onError(error: ApiManager.ApiResponse) {
        UserActivity.showDataChangedAlert(activity)
    }

}
