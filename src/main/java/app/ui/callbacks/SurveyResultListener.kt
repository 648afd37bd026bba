/*
 * Handles the reply to a survey submission for SurveyActivity. On success it hides the progress
 * and marks the survey as filled in the conference database. It then closes the screen with result
 * -1, which is Activity.RESULT_OK, either after a toast or once the user confirms a dialog showing
 * the server's message. On error it handles three cases separately: an already-answered survey, a
 * server error body, and a reply with no JSON.
 */
package app.ui.callbacks

import android.text.TextUtils
import app.network.ResultCallback
import app.util.StringUtils
import app.util.JsonUtils
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SurveyActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.SurveyManager

class SurveyResultListener(
    private val activity: SurveyActivity,
    private val surveyManager: SurveyManager,
) : ResultCallback<JSONObject> {
    override fun onSuccess(data: JSONObject) {
        activity.hideProgress()
        val surveyId = activity.surveyId
        MKApp.instance!!.conferenceDatabase.markSurveyFilled(surveyId)
        val action = JsonUtils.getString("message", data)
        // TextUtils.isEmpty is true for both null and "", so a missing message also takes the
        // toast path.
        if (TextUtils.isEmpty(action)) {
            StringUtils.showToast(activity, activity.getString(R.string.survey_send_ok))
            activity.setResult(-1)
            activity.finish()
        } else {
            StringUtils.showDialog(
                activity,
                null,
                action,
                null,
                activity.getString(R.string.ok),
                yesCallback = {
                    activity.setResult(-1)
                    activity.finish()
                },
                null,
                null
            )
        }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.hideProgress()
        val json = error.json
        if (json != null) {
            val errors = json.optJSONArray("errors")
            if (errors != null && errors.length() > 0) {
                // Error 1042: the survey has already been answered
                if (errors.toString().contains("1042")) {
                    StringUtils.showAlert(
                        activity,
                        JsonUtils.getString("message", errors.optJSONObject(0)),
                        activity.getString(R.string.ok),
                        0,
                        null,
                        onOk = { activity.finish() }
                    )
                    // The survey is marked filled and the result is set right away, before the
                    // user taps OK; only finish waits for the alert.
                    val surveyId = activity.surveyId
                    MKApp.instance!!.conferenceDatabase.markSurveyFilled(surveyId)
                    activity.setResult(-1)
                    return
                }
            }
            // A JSON body with no 1042 error, or with an empty or absent errors array, gets the
            // generic send error.
            StringUtils.showError(activity, activity.getString(R.string.survey_send_error), null, null)
            return
        }
        StringUtils.showError(activity, activity.getString(R.string.error_connection), null, null)
    }
}
