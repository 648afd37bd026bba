/*
 * Fetches survey results through SurveyManager and lists them, optionally narrowed to the ids
 * passed in the "ids" extra. Tapping a row opens SurveyResultQuestionsActivity with that survey's
 * SurveysItem. The adapter starts empty and shows a refresh spinner while the request runs.
 * applyResults later swaps in the surveys. The request handle is kept so onDestroy can cancel it.
 */
package pl.elnobex.mkonferencja.activities

import app.adapters.SurveyResultsAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.ui.decorations.ListDividerDecoration as DividerDecoration
import app.model2.SurveyResults
import app.model2.SurveysItem
import okhttp3.Call as Cancelable
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.SurveyManager
import app.ui.callbacks.SurveyResultsCallback
import app.binding.ActivitySurveyResultsBinding as DetectorAdapter
import java.util.ArrayList

class SurveyResultsActivity : BaseActivity() {
    lateinit var binding : DetectorAdapter

    /**
     * Holds the fetch started in onCreate. onDestroy cancels it so no result arrives for a
     * destroyed screen.
     */
    var pendingRequest : Cancelable? = null

    var results : SurveyResults? = null
    /**
     * Null means no "ids" extra was passed, so every survey is shown. getIntArrayExtra returns
     * null when the key is absent.
     */
    var selectedIds : IntArray? = null

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DetectorAdapter.inflate(layoutInflater)

        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        setTitle(R.string.survey_results)

        selectedIds = intent.getIntArrayExtra("ids")

        binding.recyclerView.addItemDecoration(DividerDecoration(this))

        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager

        // The adapter starts with an empty list, and applyResults fills it when results are
        // available.
        val adapter =
            SurveyResultsAdapter(
                ArrayList(),
                object : SurveyResultsAdapter.SurveyClickListener {
                    override fun onSurveyClick(position: Int) {
                        val activity = this@SurveyResultsActivity
                        // The row position indexes into the list the adapter shows (results.surveys
                        // narrowed by selectedIds in applyResults).
                        val item = (activity.binding.recyclerView.adapter as SurveyResultsAdapter).surveyResults!![position]

                        val init: Intent.() -> Unit = {
                            putExtra(SurveysItem::class.simpleName, item)
                        }
                        val launchIntent = Intent(activity, SurveyResultQuestionsActivity::class.java)
                        launchIntent.init()
                        activity.startActivity(launchIntent, null)
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                    }
                }

            )
        binding.recyclerView.adapter = adapter

        // Posted so the spinner flag is set after the view has been attached and laid out.
        binding.swipeRefresh.post { binding.swipeRefresh.isRefreshing = true }

        // The callback receives this activity, and the returned Cancelable is stored before
        // onCreate ends.
        val request = SurveyManager(this@SurveyResultsActivity)
            .fetchSurveysResults(SurveyResultsCallback(this@SurveyResultsActivity))
        pendingRequest = request
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingRequest?.cancel()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    companion object {
        /**
         * Returns without touching the adapter when results or its surveys list is null. With
         * surveys of ids 1, 2, 3 and selectedIds [3, 1], the list becomes surveys 1 and 3 in their
         * original order. An empty selectedIds array yields an empty list rather than all surveys.
         */
        fun applyResults(
            activity: SurveyResultsActivity,
            results: SurveyResults?
        ) {
            val surveys = results?.surveys ?: return

            // Only surveys whose id was passed in the "ids" extra are shown, if any were passed
            val filteredSurveys = activity.selectedIds?.let { selectedIds ->
                surveys.filter { it.id in selectedIds }
            } ?: surveys

            val adapter = activity.binding.recyclerView.adapter
            // The type check leaves the screen unchanged if the RecyclerView has no
            // SurveyResultsAdapter attached.
            if (adapter is SurveyResultsAdapter) {
                adapter.surveyResults = filteredSurveys
                adapter.notifyDataSetChanged()
            }
        }
    }
}
