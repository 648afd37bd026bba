/*
 * Callback for the access-code login request made from EventsFragment. On success it records the
 * confirmation in the conference's own preferences file and continues into the conference on the
 * fragment's lifecycle scope. On error it chooses one message to show, and each later check
 * overrides the earlier ones.
 */
package app.fragments

import androidx.lifecycle.lifecycleScope
import app.util.showMessage
import app.model2.Conference
import app.network.ResultCallback
import kotlinx.coroutines.launch
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.SecurePreferences

/**
 * Handles the server response for the access code login
 * attempt from [EventsFragment].
 */
class LoginResponseHandler(
    val fragment: EventsFragment,
    val conference: Conference
) : ResultCallback<org.json.JSONObject> {

    override fun onSuccess(response: org.json.JSONObject) {
        fragment.dismissProgress()

        // Keyed by conference id. For example, id 12 writes to config_12, so the confirmation
        // holds for that conference only.
        SecurePreferences("config_${conference.id}", false).putBoolean("accessCodeConfirmed", true)

        // Launched in lifecycleScope, so the continuation is cancelled if the fragment's lifecycle
        // is destroyed.
        fragment.lifecycleScope.launch {
            fragment.launchConferenceCoroutine(conference)
        }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        // With no host activity, getString cannot resolve resources, so nothing is shown.
        if (fragment.activity == null) return

        var message = fragment.getString(R.string.error)

        if (error.json == null) {
            message = fragment.getString(R.string.error_connection)
        }

        if (error.code == 403) {
            message = fragment.getString(R.string.error_incorrect_code)
        }

        // Parse MK API error array for custom messages
        error.json?.let { json ->
            val errors = json.optJSONArray("errors")
            // The match is on the whole array's text. For example, a 403 whose errors mention 1042
            // shows the first error's message instead of error_incorrect_code.
            if (errors != null && errors.length() > 0 && errors.toString().contains("1042")) {
                val err: JSONObject = errors.optJSONObject(0)
                message = err.optString("message")
            }
        }

        fragment.dismissProgress()
        fragment.showMessage(message)
    }
}
