/*
 * Handles the result of sending a business card: success shows a confirmation snackbar at the send
 * button, and both outcomes hide the progress that BusinessCardSendAction opened.
 */
package app.fragments

import app.network.ResultCallback
import app.util.showErrorSnackbar
import app.util.showSnackbar
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager

class BusinessCardSendCallback(val fragment: BusinessCardFragment) : ResultCallback<JSONObject> {

    override fun onSuccess(response: JSONObject?) {
        fragment.apply {
            showSnackbar(getString(R.string.alert_business_card_send), binding?.sendButton)
            hideProgress()
        }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        fragment.apply {
            hideProgress()
            // Matches "1022" anywhere in the error JSON text to show the already-sent message; any
            // other error, including one with no JSON, shows the connection message.
            if (error.jsonObject?.toString()?.contains("1022", false) == true) {
                showErrorSnackbar(getString(R.string.alert_business_card_already_send), binding?.sendButton)
            } else {
                showErrorSnackbar(getString(R.string.error_connection), binding?.sendButton)
            }
        }
    }
}
