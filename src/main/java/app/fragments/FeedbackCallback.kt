/*
 * Reacts to the outcome of the feedback request on the fragment. Both paths hide the progress
 * indicator first; success then clears the input and shows a confirmation alert, and failure shows
 * an error dialog.
 */
package app.fragments

import app.network.ResultCallback
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager
import app.util.LinkOpener

/**
 * Handles feedback submission result.
 */
class FeedbackCallback(
    private val fragment: FeedbackFragment
) : ResultCallback<JSONObject> {

    override fun onSuccess(result: JSONObject?) {
        fragment.hideProgress()
        fragment.binding?.usernameInput?.setText(null as CharSequence?)
        val message = fragment.getString(R.string.alert_feedback_success)
        LinkOpener.showAlert(fragment, message)
    }

    override fun onError(error: ApiManager.ApiResponse) {
        fragment.hideProgress()
        // The error response itself is not shown; the dialog uses the same title and message every
        // time, with a single OK button.
        LinkOpener.showDialog(
            fragment,
            fragment.getString(R.string.error),
            fragment.getString(R.string.agenda_rated_send_error),
            null,
            fragment.getString(R.string.ok))
    }
}
