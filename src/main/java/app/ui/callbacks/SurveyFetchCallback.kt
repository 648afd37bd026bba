/*
 * Callback for a survey fetch: on success it shows the stored survey by id and list index in
 * MainActivity.
 */
package app.ui.callbacks

import org.json.JSONObject
import app.network.ResultCallback
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.elnobex.mkonferencja.manager.ApiManager

internal class SurveyFetchCallback(
    private val activity: MainActivity,
    private val surveyId: Int,
    private val index: Int,
) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        MainActivity.showSurvey(activity, surveyId, index)
    }

    /**
     * Errors are ignored, so a failed fetch leaves the screen unchanged.
     */
    override fun onError(error: ApiManager.ApiResponse) = Unit
}
