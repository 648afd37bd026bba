/*
 * Shows a survey from MainActivity. It first checks the local database on the IO dispatcher and,
 * when the survey is missing there, fetches surveys for the user's groups before showing it.
 */
package app.ui.callbacks

import app.model2.Survey
import app.network.UserApi
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.elnobex.mkonferencja.manager.SurveyManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun openSurveyCoroutine(
    activity: MainActivity,
    surveyId: Int,
    index: Int,
) {
    var resultRef: Survey? = null
    withContext(Dispatchers.IO) {
        resultRef = MKApp.instance!!.conferenceDatabase.getSurvey(surveyId)
    }
    // Survey not stored locally yet: fetch the surveys first, then show it
    if (resultRef == null) {
        // SurveyFetchCallback shows the survey only if the fetch succeeds; on error nothing is
        // shown.
        SurveyManager(activity).fetchSurveys(
            UserApi.getGroupsArray(),
            SurveyFetchCallback(activity, surveyId, index)
        )
    } else {
        MainActivity.showSurvey(activity, surveyId, index)
    }
}
