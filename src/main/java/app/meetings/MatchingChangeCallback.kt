/*
 * Handles the server's answer to a matching status change: both outcomes hide the fragment's
 * loading indicator, then success reloads the list and failure shows a message.
 */
package app.meetings

import app.util.LinkOpener
import app.network.ResultCallback
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager

/**
 * API callback for matching status change (accept/reject/cancel meeting).
 */
class MatchingChangeCallback(private val fragment: MatchingFragment) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject?) {
        fragment.hideLoading()
        fragment.loadMatchings()
    }

    override fun onError(result: ApiManager.ApiResponse) {
        fragment.hideLoading()

        // No JSON body means a connection error; otherwise a body containing 1067 anywhere in its
        // text gets the specific message, any other body the generic one.
        val message = result.json?.let { jsonObject ->
            when {
                jsonObject.toString().contains("1067") ->
                    fragment.getString(R.string.error_cant_matching_change)

                else -> fragment.getString(R.string.error)
            }
        } ?: fragment.getString(R.string.error_connection)

        LinkOpener.showMessage(fragment, message)
    }
}
