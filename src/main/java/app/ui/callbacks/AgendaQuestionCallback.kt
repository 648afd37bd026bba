/*
 * Reports the outcome of sending a question about an agenda item. Both paths hide the activity's
 * progress indicator first. Success then shows a short toast, and failure shows a dialog with a
 * title, a message and a single OK button.
 */
package app.ui.callbacks

import app.network.ResultCallback
import app.util.StringUtils
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.manager.ApiManager

/**
 * Callback wysłania pytania do punktu agendy: toast po sukcesie,
 * alert z `agenda_question_send_error` po błędzie.
 */
class AgendaQuestionCallback(
    private val activity: AgendaDetailActivity,
) : ResultCallback<JSONObject> {

    override fun onSuccess(result: JSONObject?) {
        val response = result as JSONObject
        activity.hideProgress()
        StringUtils.makeToast(activity, activity.getString(R.string.agenda_question_send_ok))
    }

    /**
     * The error details are never inspected, so every kind of failure shows the same message.
     */
    override fun onError(error: ApiManager.ApiResponse) {
        activity.hideProgress()
        StringUtils.showDialog(
            activity,
            activity.getString(R.string.error),
            activity.getString(R.string.agenda_question_send_error),
            null,
            activity.getString(R.string.ok),
        )
    }
}
