/*
 * Handles the server's reply after a scanned QR code is sent, reporting on the owning
 * QrScannerFragment. Both paths act only while the fragment is attached to an activity, show a
 * message anchored to its chip, and end by passing the same requestId to scheduleRefresh.
 */
package app.fragments

import androidx.core.content.ContextCompat

import org.json.JSONObject

import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.manager.ApiManager
import app.network.ResultCallback
import app.network.UserApi
import app.util.LinkOpener

class QrSendCallback(val fragment: QrScannerFragment, val requestId: Long) : ResultCallback<JSONObject> {

    override fun onSuccess(o: JSONObject?) {
        val jsonObject = o as JSONObject?
        if (fragment.activity != null) {
            val companion = QrScannerFragment.Companion
            // The user is refreshed when module 106 or 115 is enabled; null settings count as
            // disabled.
            if (fragment.settings?.isModuleEnabled(106) == true || fragment.settings?.isModuleEnabled(115) == true) {
                UserApi(fragment.requireActivity()).refreshUserIfStale(null, true)
            }
            // The snackbar color falls back to R.color.primary when settings or primaryColor is
            // null.
            LinkOpener.showSnackbar(fragment, fragment.getString(R.string.alert_qr_code_send), fragment.settings?.primaryColor ?: ContextCompat.getColor(fragment.requireActivity(), R.color.primary), fragment.chip)
            NavigationDrawerFragment.lastRefreshTimestamp = 0L
            fragment.scheduleRefresh(requestId)
        }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        if (fragment.activity != null) {
            // The generic error is the default, replaced by the connection error when the response
            // carries no JSON.
            var errorMessage = fragment.getString(R.string.error)
            val jsonObject = error.json
            if (jsonObject == null) {
                errorMessage = fragment.getString(R.string.error_connection)
            }

            // Update messages
            if (jsonObject != null) {

                // Codes match as substrings of the whole JSON text, and the first hit wins, so a
                // body containing both 1025 and 1022 gets qr_error_used.
                if (jsonObject.toString().contains("1023") || jsonObject.toString().contains("1024")) errorMessage = fragment.getString(R.string.qr_error_not_handled)
                else if (jsonObject.toString().contains("1025")) errorMessage = fragment.getString(R.string.qr_error_used)
                else if (jsonObject.toString().contains("1022")) errorMessage = fragment.getString(R.string.qr_error_buisness_exists)
                else if (jsonObject.toString().contains("1076")) errorMessage = fragment.getString(R.string.error_buisness_card_not_filled)
                else if (jsonObject.toString().contains("2001")) errorMessage = fragment.getString(R.string.qr_error_user_used)
                else if (jsonObject.toString().contains("2002")) errorMessage = fragment.getString(R.string.qr_error_game_inactive)
                else if (jsonObject.toString().contains("2003")) errorMessage = fragment.getString(R.string.qr_error_game_not_yet)
                else if (jsonObject.toString().contains("2004")) errorMessage = fragment.getString(R.string.qr_error_game_not)
                else if (jsonObject.toString().contains("2005")) errorMessage = fragment.getString(R.string.qr_error_no_game)


                // A 1042 anywhere in the errors array overrides any message chosen above with the
                // first element's message field.
                val e = jsonObject.optJSONArray("errors")
                if (e != null && e.length() > 0 && e.toString().contains("1042")) {
                    val error = e.optJSONObject(0)
                    errorMessage = error.optString("message")
                }
            }
            LinkOpener.showError(fragment, errorMessage, fragment.chip)
            fragment.scheduleRefresh(requestId)
        }
    }
}
