/*
 * Handles a payment result. Success and error both refresh the summary and hide progress, so the
 * screen never stays loading. The error response itself is ignored.
 */
package app.ui.callbacks

import app.network.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.PaymentActivity
import pl.elnobex.mkonferencja.manager.ApiManager.ApiResponse

class PaymentCallback(private val activity: PaymentActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(o: JSONObject?) {
        activity.populateSummary()
        activity.hideProgress()
    }

    override fun onError(response: ApiResponse) {
        activity.populateSummary()
        activity.hideProgress()
    }
}
