/*
 * Loads a survey from the local database and shows it. When the user is logged in, the survey
 * requires a start and it has not started yet, it first asks the server to start the survey.
 * Database and network calls run on the IO dispatcher, and binding, toasts and finishing run back
 * in the caller's context. A missing survey only finishes the activity and does not dismiss its
 * dialog.
 */
package app.ui.callbacks

import android.content.ContentValues

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.model2.Survey
import app.network.UserApi
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SurveyActivity
import pl.elnobex.mkonferencja.manager.ConferenceKtManager
import app.util.StringUtils

class SurveyLoadCoroutine2(private val activity: SurveyActivity) {
    suspend fun launch() {
        val (survey, userManager) = withContext(Dispatchers.IO) {
            MKApp.instance!!.conferenceDatabase.getSurvey(activity.surveyId) to UserApi(activity)
        }
        if (survey == null) {
            activity.finish()
            return
        }
        // Any other case skips the start request: logged out, no start required, or any started
        // value other than 0.
        if (!UserApi.isLoggedIn() || survey.requiresStart != 1 || survey.started != 0) {
            display(survey)
            return
        }
        val result = withContext(Dispatchers.IO) {
            val m = ConferenceKtManager(activity).startSurvey(survey.id)
            // Once the server accepts the start, the survey is also marked as started locally
            if (m.first.code == 200) {
                val db = MKApp.instance!!.conferenceDatabase.getWritableDatabase()
                val values = ContentValues().apply { put("started", 1) }
                // The row is matched by the activity's surveyId, turned into a string for the
                // selection argument.
                db.update("Survey", values, "id = ?", arrayOf("" + activity.surveyId))
            }
            m
        }
        // Any status other than 200 closes the screen with a generic toast instead of showing the
        // survey.
        if (result.first.code == 200) {
            display(survey)
        } else {
            StringUtils.showToast(activity, activity.getString(R.string.error))
            activity.finish()
            activity.dismissDialog()
        }
    }

    /**
     * Sets the title, binds the survey and hides the dialog. Both the no-start path and the
     * successful-start path use it.
     */
    private fun display(survey: Survey) {
        activity.setTitle(survey.title)
        SurveyActivity.bindSurvey(activity, survey)
        activity.dismissDialog()
    }
}
