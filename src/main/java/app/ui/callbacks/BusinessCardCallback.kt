/*
 * Reports a business card send on SpeakerActivity: success shows a confirmation message and hides
 * progress, and failure hides progress and shows an alert.
 */
package app.ui.callbacks

import org.json.JSONObject
import app.network.ResultCallback
import app.util.showAlert
import app.util.showMessage
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class BusinessCardCallback(private val activity: SpeakerActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(value: JSONObject?) {
        val message = activity.getString(R.string.alert_business_card_send)
        showMessage(activity, message)
        activity.hideProgress()
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.hideProgress()

        val json = error.json
        // Only a body containing 1022 gets the already-sent alert; every other error, including a
        // JSON body with another code, shows the connection error.
        if (json != null && json.toString().contains("1022")) {
            val message = activity.getString(R.string.alert_business_card_already_send)
            showAlert(activity, message)
        } else {
            val message = activity.getString(R.string.error_connection)
            showAlert(activity, message)
        }
    }
}
