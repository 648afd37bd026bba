/*
 * Handles the reply to a question vote. On success it stores score in the question's height,
 * re-sorts the questions and refreshes the adapter. On error it picks a message and shows it in a
 * snackbar on the activity's container. Both paths dismiss the progress dialog first.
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

class AgendaQuestionsCallback(
    private val activity: AgendaQuestionsActivity,
    private val question: AgendaQuestion?,
    private val score: Int
) : ResultCallback<JSONObject> {

    override fun onSuccess(data: JSONObject) {
        activity.dismissDialog()
        question!!.height = score
        activity.sortQuestions()
        activity.adapter?.notifyDataSetChanged()
    }

    override fun onError(response: ApiManager.ApiResponse) {
        activity.dismissDialog()
        var message: String
        val json = response.json
        if (json != null) {
            // Any error body whose text contains 1074 shows the already-voted message, other
            // bodies the generic error, and a missing body the connection error.
            message = if (json.toString().contains("1074")) {
                activity.getString(R.string.error_vote_already)
            } else {
                activity.getString(R.string.error)
            }
        } else {
            message = activity.getString(R.string.error_connection)
        }
        StringUtils.showSnackbar(activity, message, activity.binding.container as CoordinatorLayout)
    }
}
