/*
 * Reloads the survey after an answer is sent, whether the request succeeds or fails.
 */
package app.ui.callbacks

import androidx.lifecycle.lifecycleScope
import app.network.ResultCallback
import kotlinx.coroutines.launch
import org.json.JSONObject
import pl.elnobex.mkonferencja.activities.SurveyActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class SurveyResponseCallback(val activity: SurveyActivity) : ResultCallback<JSONObject?> {

    override fun onSuccess(data: JSONObject?) {
        activity.lifecycleScope.launch { SurveyLoadCoroutine2(activity).launch() }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.lifecycleScope.launch { SurveyLoadCoroutine2(activity).launch() }
        // Only the error path hides the loading indicator here, and it does so before the reload
        // coroutine finishes.
        activity.hideLoading()
    }
}
