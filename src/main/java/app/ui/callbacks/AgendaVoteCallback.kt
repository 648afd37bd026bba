/*
 * Handles the result of a vote on an agenda question. Success stores the returned count and
 * redraws the list, and failure shows a snackbar chosen from the error body. Both paths hide the
 * loading indicator first.
 */
package app.ui.callbacks

import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.model2.AgendaQuestion
import app.network.ResultCallback
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.AgendaQuestionsActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import app.util.StringUtils

class AgendaVoteCallback(
    val activity: AgendaQuestionsActivity,
    val question: AgendaQuestion,
) : ResultCallback<JSONObject?> {

    override fun onSuccess(voteResult: JSONObject?) {
        activity.hideLoading()
        // A null result gives 0, and optInt also yields 0 when "votes" is absent.
        question.votes = voteResult?.optInt("votes") ?: 0
        activity.adapter?.notifyDataSetChanged()
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.hideLoading()

        // A null error body selects the connection message. A body whose text contains "1074"
        // selects error_vote_already, and any other body selects the generic error.
        val message = error.json?.let {
            if (it.toString().contains("1074")) {
                activity.getString(R.string.error_vote_already)
            } else {
                activity.getString(R.string.error)
            }
        } ?: activity.getString(R.string.error_connection)

        StringUtils.showSnackbar(
            activity,
            message,
            activity.binding.container as CoordinatorLayout
        )
    }
}
