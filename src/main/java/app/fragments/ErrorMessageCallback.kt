/*
 * Callback for an AuthFragment request: success calls AuthFragment.requestCode with the fragment,
 * and failure shows an error snackbar.
 */
package app.fragments

import app.network.ResultCallback
import app.util.showErrorSnackbar
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager

class ErrorMessageCallback(val fragment: AuthFragment) : ResultCallback<JSONObject> {

    override fun onSuccess(response: JSONObject?) {
        AuthFragment.requestCode(fragment)
    }

    override fun onError(error: ApiManager.ApiResponse) {
        var message = fragment.getString(R.string.error)
        // A code of 0 shows the connection error text; every other code shows the generic one.
        if (error.code == 0) {
            message = fragment.getString(R.string.error_connection)
        }
        fragment.showErrorSnackbar(message, null)
    }
}
