/*
 * Bridges an API listener to a suspended coroutine. On success it stores the conference group's
 * privacy policy in the config preferences and resumes with the received JSON. Errors and the
 * typed result resume with null.
 */
package app.ui.callbacks

import kotlinx.coroutines.CancellableContinuation
import app.model2.ConferenceGroup
import app.util.JsonUtils
import kotlin.coroutines.resume
import org.json.JSONObject
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ActivityDataListener
import pl.elnobex.mkonferencja.manager.ApiManager.ApiResponse

class PrivacyPolicyCallback(
    private val continuation: CancellableContinuation<JSONObject?>,
) : ActivityDataListener {
    override fun onSuccess(result: JSONObject?) {
        val groups = result as JSONObject?
        val preferences = MKApp.instance!!.conferenceConfig
        if (preferences != null) {
            // A null response, or one without conference_group, passes null to setStringPref.
            val privacyPolicy = if (groups == null) {
                null
            } else {
                groups.optJSONObject("conference_group")
                    ?.let { JsonUtils.getString("privacy_policy", it) }
            }
            preferences.setStringPref("PrivacyPolicy", privacyPolicy)
        }
        // Resumes even when the config is null, so the caller is never left suspended.
        continuation.resume(groups)
    }

    override fun onError(response: ApiResponse) = continuation.resume(null)

    override fun onResult(value: ConferenceGroup) = continuation.resume(null)
}
