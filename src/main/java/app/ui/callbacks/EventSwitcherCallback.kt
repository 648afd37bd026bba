/*
 * Handles the result of switching events. Success hides progress and calls logout(0) on the given
 * UserApi. Failure hides progress and shows a connection-error snackbar without logging out.
 */
package app.ui.callbacks

import app.network.ResultCallback
import app.network.UserApi
import app.util.StringUtils
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity
import pl.elnobex.mkonferencja.manager.ApiManager.ApiResponse

class EventSwitcherCallback(
    private val activity: EventSwitcherActivity,
    private val listener: UserApi,
) : ResultCallback<JSONObject> {
    override fun onSuccess(o: JSONObject?) {
        activity.hideProgress()
        listener.logout(0)
    }

    override fun onError(response: ApiResponse) {
        activity.hideProgress()
        StringUtils.showSnackbar(
            activity,
            activity.binding.snackbarView,
            activity.getString(R.string.error_connection),
        )
    }
}
