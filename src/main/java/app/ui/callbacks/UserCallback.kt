/*
 * Finishes a request started from the user screen. The progress indicator is hidden on both paths.
 * Success then calls logout(0) on the UserApi passed in, and any failure, whatever its details,
 * shows the connection-error alert.
 */
package app.ui.callbacks

import app.network.ResultCallback
import app.network.UserApi
import app.util.StringUtils
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.ApiManager

/**
 * Callback żądania z ekranu użytkownika: po sukcesie wywołuje `logout(0)`,
 * po błędzie pokazuje alert o błędzie połączenia.
 */
class UserCallback(
    private val activity: UserActivity,
    private val callback: UserApi,
) : ResultCallback<JSONObject> {

    override fun onSuccess(result: JSONObject?) {
        val response = result as JSONObject?
        activity.hideProgress()
        callback.logout(0)
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.apply {
            hideProgress()
            StringUtils.showAlert(this, getString(R.string.error_connection))
        }
    }
}
