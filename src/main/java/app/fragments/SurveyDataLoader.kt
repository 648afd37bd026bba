/*
 * Loads the surveys from the conference database on the IO dispatcher and passes them to the list
 * adapter. The empty-state label is toggled from the unexpired surveys. Surveys that have expired are
 * removed before the adapter is notified.
 */
package app.fragments

import android.view.View
import app.model2.Survey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

private suspend fun SurveyListFragment.getDataFromDb() {
    val surveys = withContext(Dispatchers.IO) {
        val ids = surveyIds
        // With no ids, neither a key nor an id filter is passed.
        if (ids == null || ids.isEmpty()) MKApp.instance!!.conferenceDatabase.getSurveys(null, null)
        else MKApp.instance!!.conferenceDatabase.getSurveys(surveyKey, ids)
    }

    // Expiry is compared in epoch seconds, and an expiresAt of 0 means the survey never
    // expires; for example, 1700000000 is dropped once the current time passes that value.
    val currentTime = System.currentTimeMillis() / 1000
    val activeSurveys = surveys.filter { it.expiresAt == 0 || it.expiresAt >= currentTime } as ArrayList<Survey>

    if (activeSurveys.isEmpty()) {
        binding?.emptyState?.text?.visibility = View.VISIBLE
    } else {
        binding?.emptyState?.text?.visibility = View.GONE
    }

    surveyAdapter?.apply {
        this.surveys = activeSurveys
        notifyDataSetChanged()
    }
}

internal suspend fun loadSurveys(fragment: SurveyListFragment) = fragment.getDataFromDb()
