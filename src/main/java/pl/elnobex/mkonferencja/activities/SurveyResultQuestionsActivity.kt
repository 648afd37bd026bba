/*
 * Shows the questions of one survey, which arrives as a parcelable SurveysItem extra, in a divided
 * list. Tapping a row opens SurveyResultChartActivity for that question. The question text goes in
 * a "name" extra and the QuestionsItem is keyed by its class simple name. The screen only reads
 * the intent and never loads data itself.
 */
package pl.elnobex.mkonferencja.activities

import app.adapters.SurveyResultAdapter2 as SurveyResultAdapter
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.ui.decorations.ListDividerDecoration as DividerDecoration
import app.model2.QuestionsItem
import app.model2.SurveysItem
import pl.mkonferencja.digitaluniversity.R
import app.binding.ActivitySurveyResultsBinding as DetectorAdapter

class SurveyResultQuestionsActivity : BaseActivity() {
    lateinit var binding : DetectorAdapter

    override fun finish() {
        super.finish()
        // The exit slides this screen back out to the right, the reverse of the slide-in used when
        // a child screen is opened.
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DetectorAdapter.inflate(layoutInflater)

        setContentView(binding.root)
        // Pull-to-refresh is turned off because the list comes only from the intent and there is
        // nothing to reload.
        binding.swipeRefresh.isEnabled = false

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        setTitle(R.string.questions)

        binding.recyclerView.addItemDecoration(DividerDecoration(this))

        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager

        // API 33 and later use the typed getParcelableExtra overload and older releases use the
        // generic one. Both read the key SurveysItem's simple name, the same key
        // SurveyResultsActivity writes. A missing extra leaves item null, and the adapter then
        // gets null questions.
        val item = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(SurveysItem::class.simpleName, SurveysItem::class.java)
        } else {
            intent.getParcelableExtra<SurveysItem>(SurveysItem::class.simpleName)
        }

        val adapter = SurveyResultAdapter(
            item?.questions?.filterNotNull(),
            object : SurveyResultAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // getOrNull makes an out-of-range position add no QuestionsItem extra and a
                    // null "name" instead of throwing.
                    val init: Intent.() -> Unit = {
                        putExtra("name", item?.questions?.getOrNull(position)?.question)
                        item?.questions?.getOrNull(position)
                            ?.let {
                                putExtra(QuestionsItem::class.simpleName, it)
                            }
                    }
                    val activity: Activity = this@SurveyResultQuestionsActivity
                    val launchIntent = Intent(activity, SurveyResultChartActivity::class.java)
                    launchIntent.init()
                    activity.startActivity(launchIntent, null)
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            }
        )
        binding.recyclerView.adapter = adapter
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
