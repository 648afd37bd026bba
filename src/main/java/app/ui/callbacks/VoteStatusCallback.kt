package app.ui.callbacks

import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.model2.AgendaQuestion
import app.network.ResultCallback
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.AgendaQuestionsActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import app.util.StringUtils

/**
 * The reply to a moderator's accept (status 1) or reject (status 2) of an agenda question: on
 * success the question takes the new status and the list is redrawn; on failure a snackbar says so.
 */
class VoteStatusCallback(
    val activity: AgendaQuestionsActivity,
    val question: AgendaQuestion,
    val status: Int,
) : ResultCallback<JSONObject?> {

    override fun onSuccess(result: JSONObject?) {
        activity.hideLoading()
        question.status = status
        activity.adapter?.notifyDataSetChanged()
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.hideLoading()
        val message = if (error.json == null) activity.getString(R.string.error_connection) else activity.getString(R.string.error)
        StringUtils.showSnackbar(activity, message, activity.binding.container as CoordinatorLayout)
    }
}
