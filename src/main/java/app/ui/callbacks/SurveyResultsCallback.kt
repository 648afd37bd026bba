/*
 * Receives survey results. Both outcomes clear pendingRequest and stop the refresh spinner; on
 * success the JSON is also parsed into SurveyResults and applied to the screen.
 */
package app.ui.callbacks

import app.util.StringUtils
import app.model2.SurveyResults
import app.network.ResultCallback
import com.google.gson.Gson
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.SurveyResultsActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class SurveyResultsCallback(val activity: SurveyResultsActivity) : ResultCallback<JSONObject> {
    override fun onSuccess(results: JSONObject?) {
        results as JSONObject?
        activity.pendingRequest = null
        // A parse or apply failure is caught here and shown as a data error, and the spinner is
        // still stopped below.
        try {
            // A null result becomes the text "null" before it is parsed.
            activity.results = Gson().fromJson(results.toString(), SurveyResults::class.java)
            SurveyResultsActivity.applyResults(activity, activity.results)
        } catch (e: Exception) {
            StringUtils.showMessage(activity, activity.getString(R.string.data_error))
        }
        activity.binding.refreshLayout.isRefreshing = false
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.pendingRequest = null
        activity.binding.refreshLayout.isRefreshing = false
    }
}
