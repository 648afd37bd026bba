/*
 * Checks the user in to a conference with a code typed in the check-in dialog. It shows a progress
 * message and posts the code as "password" in a JSON body to the event's check-general-password
 * endpoint. ApiCallback passes the reply to LoginResponseHandler, which is built for the same
 * fragment and event.
 */
package app.fragments

import app.dialogs.CheckInDialog
import app.model2.Conference
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiCallback
import pl.elnobex.mkonferencja.manager.ApiManager

class CheckInCallback(
    private val fragment: EventsFragment,
    private val event: Conference
) : CheckInDialog.Listener {

    override fun onCodeEntered(code: String) {
        fragment.showProgress(fragment.getString(R.string.checking_in))
        val api = fragment.api()
        val resultCallback = LoginResponseHandler(fragment, event)
        val session = MKApp.instance!!.userSession
        // The server base can be overridden with the system property mkonferencja.server.
        val url = System.getProperty("mkonferencja.server", "https://api.example") + "/api/1/" + event.slug + "/check-general-password.json" + ApiManager.buildQuery()
        val json = JSONObject()
        try {
            json.put("password", code)
        } catch (_: JSONException) {
        }
        api.post(url, json).enqueue(ApiCallback(api, resultCallback))
    }

    override fun onCancel() {
    }
}
