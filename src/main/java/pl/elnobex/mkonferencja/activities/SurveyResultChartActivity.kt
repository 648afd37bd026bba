/*
 * Shows live results for one survey question by polling. onCreate reads a QuestionsItem from the
 * intent extra keyed by the class's simple name, sets up the RecyclerView with a
 * SurveyResultAdapter and starts loadChartData. Each call cancels any in-flight request, schedules
 * the next call five seconds later and fetches results by the item's guid. A successful response
 * is parsed with Gson into a QuestionResult whose responses replace the adapter's items. onDestroy
 * cancels the pending request and removes all handler callbacks, which stops the loop.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.SurveyResultAdapter
import app.model2.QuestionResult
import app.model2.QuestionsItem
import app.network.ResultCallback
import app.base.BaseActivity
import com.google.gson.Gson
import app.ui.decorations.ListDividerDecoration as ListItemDecoration
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.SurveyManager
import okhttp3.Call as Cancelable
import app.util.StringUtils
import app.binding.ActivitySurveyResultChartBinding

class SurveyResultChartActivity : BaseActivity() {

    companion object {
        const val INVALID_ID = 0
    }

    lateinit var binding: ActivitySurveyResultChartBinding
    /**
     * The in-flight fetch; both callbacks clear it, so cancel only targets a live request.
     */
    var pendingRequest: Cancelable? = null
    val handler = Handler(Looper.getMainLooper())
    var questionsItem: QuestionsItem? = null

    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.slide_from_left_to_center,R.anim.slide_from_center_to_right
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySurveyResultChartBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()?.setDisplayShowHomeEnabled(true)
        setTitle(R.string.details)

        val title = StringUtils.getScreenTitle(this)

        // API 33+ uses the typed getter. If the extra is missing, questionsItem stays null and the
        // !! in loadChartData throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            questionsItem = intent.getParcelableExtra(QuestionsItem::class.simpleName, QuestionsItem::class.java)
        } else {
            questionsItem = intent.getParcelableExtra(QuestionsItem::class.simpleName)
        }
        binding.titleView.text = title
        binding.recyclerView.addItemDecoration(ListItemDecoration(this))
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setLayoutManager(layoutManager)
        val adapter = SurveyResultAdapter()
        binding.recyclerView.setAdapter(adapter)
        loadChartData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling and then clearing the handler ensures no request survives and no further poll
        // runs after destruction.
        pendingRequest?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    fun loadChartData() {
        // The next poll is scheduled before the fetch, so polling continues every 5 s even after
        // errors. A request still running after 5 s is cancelled by the next call.
        pendingRequest?.cancel()
        // reload the results again in five seconds
        handler.postDelayed({ loadChartData() }, 5000)
        pendingRequest = SurveyManager(this).fetchResults(questionsItem!!.guid ,object : ResultCallback<Any>{
            override fun onSuccess(response: Any?) {
                pendingRequest = null
                // The JSONObject is serialized back to a string for Gson; null entries in
                // responses are dropped, and a null responses list leaves the previous items
                // shown.
                val safeData = response as JSONObject?
                val gson = Gson()
                val data = safeData?.toString() ?: ""
                val questionResult = gson.fromJson(data, QuestionResult::class.java)
                if (questionResult.responses != null) {
                    val adapter =
                        binding.recyclerView.adapter as? SurveyResultAdapter
                    adapter?.items = questionResult.responses!!.filterNotNull()
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun onError(error: ApiManager.ApiResponse) {
                // Errors are ignored apart from clearing the request; the already scheduled poll
                // retries.
                pendingRequest = null
            }

        })
    }
}
