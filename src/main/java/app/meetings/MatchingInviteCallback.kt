/*
 * Handles the server's answer to a matching invitation: both outcomes hide the loading indicator,
 * then success reloads the fragment's list and failure picks a message from the error body.
 */
package app.meetings

import app.util.LinkOpener
import app.network.ResultCallback
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager

/**
 * API callback for sending a matching invitation.
 */
class MatchingInviteCallback(private val fragment: MatchingFragment) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject?) {
        fragment.hideLoading()
        fragment.loadMatchings()
    }

    override fun onError(result: ApiManager.ApiResponse) {
        fragment.hideLoading()

        val message = result.json?.let { jsonObject ->
            when {
                // Branches are tested in order against the whole JSON text, so the first code
                // found anywhere decides. 1086 and 1087 reuse the texts the fragment shows before
                // and after the invitation window, and a missing body means a connection error.
                jsonObject.toString().contains("1065") ||
                jsonObject.toString().contains("1066") ||
                jsonObject.toString().contains("1068") ->
                    fragment.getString(R.string.error_cant_matching_invite)

                jsonObject.toString().contains("1086") ->
                    fragment.getString(R.string.inviting_not_yet)

                jsonObject.toString().contains("1087") ->
                    fragment.getString(R.string.inviting_not)

                else -> fragment.getString(R.string.error)
            }
        } ?: fragment.getString(R.string.error_connection)

        LinkOpener.showMessage(fragment, message)
    }
}
