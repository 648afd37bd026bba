/*
 * Suspend extension that reads the current agenda item's published, unexpired surveys from the
 * conference database on the IO dispatcher. Back on the caller's context it fills the survey list
 * with one row per survey not yet filled. Speakers and admins also get a results button covering
 * every matching survey. Both lists are built before any view is touched.
 */
package app.ui.callbacks

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.model2.Survey
import app.network.UserApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import java.util.ArrayList
import kotlin.jvm.internal.Ref

/**
 * Loads the surveys of the current agenda item on the IO dispatcher and shows
 * the unfilled ones; speakers and admins also get a button for the results.
 */
internal suspend fun AgendaDetailActivity.loadSurvey() {
    // Both queries run in one IO block, and it returns a Pair that is destructured into the
    // unfilled list and the full list.
    val (unfilledSurveyList, allSurveyList) = withContext(Dispatchers.IO) {
        val db = MKApp.instance!!.conferenceDatabase
        // With no agendaItem, id 0 is used, which normally matches no survey, so both lists come
        // back empty.
        val agendaItemId = agendaItem?.id ?: 0
        // The LEFT JOIN keeps surveys without a SurveyFilled row. "filled IS NULL" then keeps only
        // those, so filled surveys are excluded. endDate 0 means no end. Otherwise endDate is
        // compared with now in seconds, e.g. 1234567 ms becomes "1234".
        val unfilledQuery = db.readableDatabase.rawQuery(
                "SELECT * FROM Survey as s " +
                        "LEFT JOIN SurveyFilled as sf ON s.id = sf.surveyId " +
                        "WHERE filled IS NULL AND agendaItemId = ? AND published = 1" +
                        " AND (endDate == 0 OR endDate >= ?)",
                arrayOf(agendaItemId.toString(), (System.currentTimeMillis() / 1000).toString()))
        // On an empty result isAfterLast is already true after moveToFirst, so the loop body never
        // runs and the list stays empty.
        unfilledQuery.moveToFirst()
        val forms = ArrayList<Survey>()
        while (!unfilledQuery.isAfterLast) {
            val form = DatabaseHelper.readSurvey(unfilledQuery)
            // Each survey triggers a further database call to load its questions before it is
            // added.
            form.questions = db.getQuestionsForSurvey(form.id)
            forms.add(form)
            unfilledQuery.moveToNext()
        }
        unfilledQuery.close()

        // Same filter as above without the filled condition, so this list holds every current
        // survey, filled or not, and includes every unfilled one.
        val allQuery = db.readableDatabase.rawQuery(
                "SELECT * FROM Survey as s " +
                        "LEFT JOIN SurveyFilled as sf ON s.id = sf.surveyId " +
                        "WHERE agendaItemId = ? AND published = 1" +
                        " AND (endDate == 0 OR endDate >= ?)",
                arrayOf((agendaItem?.id ?: 0).toString(), (System.currentTimeMillis() / 1000).toString()))
        allQuery.moveToFirst()
        val resultList = ArrayList<Survey>()
        while (!allQuery.isAfterLast) {
            val form = DatabaseHelper.readSurvey(allQuery)
            form.questions = db.getQuestionsForSurvey(form.id)
            resultList.add(form)
            allQuery.moveToNext()
        }
        allQuery.close()
        forms to resultList
    }

    // Old rows are removed first, so calling loadSurvey again does not duplicate entries.
    binding.linearSurveysDetails.removeAllViews()
    if (unfilledSurveyList.size > 0) {
        binding.linearSurvey.visibility = View.VISIBLE
        for (unfilledSurvey in unfilledSurveyList) {
            val view = View.inflate(this, R.layout.item_survey, null)
            binding.linearSurveysDetails.addView(view)
            view.findViewById<View>(R.id.lineSurvey).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.textViewSurveyName)?.text = unfilledSurvey.name
            // Each row's listener captures its own survey, so a tap acts on that row's survey.
            view.setOnClickListener {
                ClickActionListener(0, this@loadSurvey, unfilledSurvey).onClick(it)
            }
        }

    } else {
        // The results button is hidden here but may be shown again by the eligibility check below.
        binding.linearSurvey.visibility = View.GONE
        binding.buttonResults.visibility = View.GONE
    }

    // Eligibility is a speaker role in the user's "role" field, or admin status.
    val isEligibleToViewResults = TextUtils.equals(UserApi.getUserField("role"), "ROLE_SPEAKER") || UserApi.isAdmin()
    if (isEligibleToViewResults && allSurveyList.size > 0) {
        binding.buttonResults.visibility = View.VISIBLE
        // The full list is wrapped in a Ref.ObjectRef and passed to ClickRouter.
        binding.buttonResults.setOnClickListener(ClickRouter(0, this, Ref.ObjectRef<ArrayList<Survey>>().also { it.element = allSurveyList }))
    }
}
