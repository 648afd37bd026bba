/*
 * Ends an API call from the main screen the same way whatever the outcome: it hides the progress,
 * then logs out through the given UserApi with argument 0.
 */
package app.ui.callbacks

import org.json.JSONObject
import app.network.ResultCallback
import app.network.UserApi
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.elnobex.mkonferencja.manager.ApiManager

/**
 * Po odpowiedzi z API (sukces lub błąd) ukrywa postęp i wylogowuje.
 */
class MainActivityCallback(
        private val activity: MainActivity,
        private val loginManager: UserApi) : ResultCallback<JSONObject> {

    override fun onSuccess(json: JSONObject?) {
        activity.hideProgress()
        loginManager.logout(0)
    }

    /**
     * Errors are handled exactly like success, so the logout happens either way.
     */
    override fun onError(response: ApiManager.ApiResponse) {
        activity.hideProgress()
        loginManager.logout(0)
    }

}
