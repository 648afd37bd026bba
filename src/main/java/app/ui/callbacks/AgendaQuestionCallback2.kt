/*
 * Handles the reply to a question sent from the agenda questions screen. Both outcomes close the
 * progress dialog first. Success clears the header input and shows a confirmation snackbar, but
 * only for non-speakers. Failure shows a dialog with an OK button.
 */
package app.ui.callbacks

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.textfield.TextInputEditText

import org.json.JSONObject

import app.network.ResultCallback
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.AgendaQuestionsActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import app.util.StringUtils

class AgendaQuestionCallback2(private val activity: AgendaQuestionsActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        activity.dismissDialog()
        (activity.binding.header as TextInputEditText).setText(null as CharSequence?)
        if (!activity.isSpeaker) {
            // The snackbar is anchored to the container, which must be a CoordinatorLayout or the
            // cast throws.
            StringUtils.showSnackbar(activity, activity.binding.container as CoordinatorLayout, activity.getString(R.string.agenda_question_send_ok2))
        }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.dismissDialog()
        // The error reply is not inspected: every failure shows the same message.
        StringUtils.showDialog(
            activity,
            message = activity.getString(R.string.agenda_question_send_error),
            positiveText = activity.getString(R.string.ok)
        )
    }
}
