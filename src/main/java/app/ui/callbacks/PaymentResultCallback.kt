/*
 * Handles the answer to a workshop registration. Success opens the returned payment redirect URL
 * and closes the screen, and errors are mapped to messages. Code 1043 also resets the selection,
 * reloads the agenda and lists the workshops that are no longer available.
 */
package app.ui.callbacks

import app.util.StringUtils
import android.text.TextUtils
import app.network.ResultCallback
import app.network.UserApi
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.PaymentActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.ConferenceApi

class PaymentResultCallback(val activity: PaymentActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(results: JSONObject?) {
        results as JSONObject?
        activity.dismissDialog()
        // A null result gives null and a missing key gives an empty string; both lead to the
        // redirect-URL error.
        val redirectUrl = results?.optString("redirectUrl")
        if (TextUtils.isEmpty(redirectUrl)) {
            StringUtils.showMessage(activity, activity.getString(R.string.error_payu_redirect_url))
        } else {
            // The screen closes only when the URL could be opened.
            if (StringUtils.openUrl(activity, redirectUrl!!)) {
                activity.finish()
            } else {
                StringUtils.showMessage(activity, activity.getString(R.string.error))
            }
        }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.dismissDialog()
        val errData = error.json
        if (errData == null) {
            StringUtils.showMessage(activity, activity.getString(R.string.error_connection))
        } else {
            if (containsError(errData, "err.toString()", "1046", false)) {
                StringUtils.showMessage(activity, activity.getString(R.string.error_payment_paid))
            } else if (containsError(errData, "err.toString()", "1043", false)) {
                // The selection, workshop count and price are zeroed before the agenda is fetched
                // again, with PaymentCallback handling the reply.
                activity.selectedPositions.clear()
                activity.selectedWorkshopCount = 0
                activity.totalPrice = 0
                activity.showDialogById(R.string.loading)
                ConferenceApi(activity).getAgendaUpdate(UserApi.getGroupsArray(), PaymentCallback(activity))
                var parts: Array<String>? = null
                val errors = errData.optJSONArray("errors")
                if (errors != null) {
                    // If several entries carry code 1043, the message of the last one wins.
                    for (i in 0 until errors.length()) {
                        val error1 = errors.optJSONObject(i)
                        if (error1.optInt("code") == 1043) {
                            val message = error1.optString("message")
                            // The message is a comma-separated list of agenda item ids. split
                            // keeps any spaces around them, so each part must be a bare integer
                            // for toInt.
                            parts = message.split(",").toTypedArray()
                        }
                    }
                }
                val errMsg = StringBuilder()
                if (parts != null) {
                    // Example: the message "12,15" gives parts ["12","15"], and the items with
                    // those ids add their titles, one per line. An id with no matching item adds
                    // nothing.
                    for (s in parts) {
                        for (item in activity.agendaItems!!) {
                            if (s.toInt() == item.id) {
                                errMsg.append(item.title).append("\n")
                            }
                        }
                    }
                } else {
                    // With no 1043 entry, the alert shows a single dash.
                    errMsg.append("-")
                }
                val finalErrMsg = errMsg.toString()
                StringUtils.showDialog(activity, activity.getString(R.string.info), activity.getString(R.string.error_workshop_unavaiable, finalErrMsg), null, activity.getString(R.string.ok), null, null, null)
            } else {
                StringUtils.showMessage(activity, activity.getString(R.string.error))
            }
        }
    }
}
