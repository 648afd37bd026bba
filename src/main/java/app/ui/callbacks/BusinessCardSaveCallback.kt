/*
 * Reports the outcome of saving a business card: an alert on success, a snackbar on failure. The
 * loading indicator is hidden either way.
 */
package app.ui.callbacks

import app.network.ResultCallback
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.BusinessCardActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import app.util.StringUtils

class BusinessCardSaveCallback(val activity: BusinessCardActivity) : ResultCallback<JSONObject?> {

    override fun onSuccess(data: JSONObject?) {
        activity.hideLoading()
        val message = activity.getString(R.string.alert_business_card_saved)
        StringUtils.showAlert(activity, message)
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.hideLoading()
        // Code 0 selects the connection-error text, and every other code, e.g. 500, gets the
        // generic error.
        val message = if (error.code == 0) {
            activity.getString(R.string.error_connection)
        } else {
            activity.getString(R.string.error)
        }
        StringUtils.showSnackbar(activity, message)
    }
}
