/*
 * Handles the reply to a vote request on the news detail screen. On success it shows a
 * confirmation, marks the item as voted and closes the progress dialog. On failure it picks a
 * message from codes found in the error body and shows it in an error dialog before closing the
 * progress dialog.
 */
package app.ui.callbacks

import org.json.JSONObject

import app.network.ResultCallback
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.NewsDetailActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import app.util.StringUtils

class NewsDetailVoteCallback(private val activity: NewsDetailActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        StringUtils.showMessage(activity, activity.getString(R.string.voted))
        activity.markVoted()
        activity.dismissDialog()
    }

    override fun onError(error: ApiManager.ApiResponse) {
        val errorMsg = when {
            // Matching is a substring search over the whole serialized JSON, so a code found
            // anywhere in the text selects its branch, and the first matching branch wins.
            error.jsonObject?.toString()?.contains("1055") == true -> activity.getString(R.string.error_cant_vote)
            error.jsonObject?.toString()?.contains("1058") == true -> activity.getString(R.string.error_cant_vote)
            error.jsonObject?.toString()?.contains("1059") == true -> activity.getString(R.string.error_cant_vote)
            error.jsonObject?.toString()?.contains("1056") == true -> activity.getString(R.string.error_to_many_votes)
            // This error also marks the item as voted, so the screen matches the server state even
            // though an error dialog is shown.
            error.jsonObject?.toString()?.contains("1057") == true -> {
                activity.markVoted()
                activity.getString(R.string.error_already_voted)
            }
            // This branch is reached only when no code matched. A null body counts as a connection
            // failure, and any other body gets the generic error.
            error.jsonObject == null -> activity.getString(R.string.error_connection)
            else -> activity.getString(R.string.error)
        }
        StringUtils.showErrorDialog(activity, errorMsg)
        activity.dismissDialog()
    }
}
