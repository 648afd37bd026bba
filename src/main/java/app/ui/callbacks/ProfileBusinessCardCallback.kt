/*
 * Turns the result of sending a business card into user feedback. Success shows a confirmation
 * toast. Failure reads the error's JSON to choose between an already-sent alert and a generic
 * connection alert, and hides the progress indicator first on both paths.
 */
package app.ui.callbacks

import app.network.ResultCallback
import app.util.StringUtils
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.manager.ApiManager

/**
 * Callback wysyłki wizytówki: toast po sukcesie, alert po błędzie.
 */
class ProfileBusinessCardCallback(
    private val activity: ProfileActivity,
) : ResultCallback<JSONObject> {

    override fun onSuccess(result: JSONObject?) {
        val response = result as JSONObject?
        StringUtils.makeToast(activity, activity.getString(R.string.alert_business_card_send))
        activity.hideProgress()
    }

    /**
     * Kod 1022 w odpowiedzi oznacza, że wizytówka została już wysłana.
     */
    override fun onError(error: ApiManager.ApiResponse) {
        activity.apply {
            hideProgress()
            // The check is a substring search over the whole serialized body, so the digits match
            // wherever they appear in it. A null body always falls through to the connection
            // message.
            if (error.json != null && error.json.toString().contains("1022")) {
                StringUtils.showAlert(this, getString(R.string.alert_business_card_already_send))
            } else {
                StringUtils.showAlert(this, getString(R.string.error_connection))
            }
        }
    }
}
