/*
 * Loads the daily ranking from the server and puts it into a pull-to-refresh list. onViewCreated
 * installs an empty GroupAdapter, colours the refresh spinner and starts the first loadRanking;
 * each later swipe calls loadRanking again. loadRanking turns the spinner on, enqueues a GET whose
 * Call is kept in pendingCall, and the callback clears pendingCall and stops the spinner. On
 * success the "items" array is handed to RankingDailyLoader in lifecycleScope, which fills the
 * list.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.adapters.GroupAdapter
import app.binding.ListViewRefreshBinding
import app.model2.Participant
import okhttp3.Call
import app.network.ResultCallback
import androidx.core.content.ContextCompat
import app.ui.dispatch.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.ConferenceApi
import pl.elnobex.mkonferencja.manager.AccountResultCallback as RankingRequest
import app.base.BaseFragment

/**
 * Shows the daily ranking loaded from the conference server as a refreshable list.
 */
class DailyRankingFragment : BaseFragment<ListViewRefreshBinding>() {

    /**
     * Built in onViewCreated with an empty list, so it is null before the view exists.
     */
    var adapter: GroupAdapter? = null
    var items: ArrayList<Participant>? = null

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_daily_ranking, container, false)
        // Stores the binding in the base class's binding before returning the root; every later
        // step reaches views through this nullable binding.
        return ListViewRefreshBinding.bind(view).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = GroupAdapter(activity, true, ArrayList<Participant>())
        binding?.listView?.adapter = adapter
        binding?.emptyState?.textView?.setText(R.string.empty)
        val app = MKApp.instance!!
        // Uses the conference's accent colour when the config sets one, otherwise the accent2
        // resource.
        binding?.refreshLayout?.setColorSchemeColors(
            app.conferenceConfig?.accentColor ?: ContextCompat.getColor(app, R.color.accent2)
        )
        binding?.refreshLayout?.setOnRefreshListener { loadRanking() }
        loadRanking()
    }

    fun loadRanking() {
        // Posted to the view's queue instead of being set directly, so the spinner is switched on
        // from the UI thread once the current pass has run.
        binding?.refreshLayout?.post { binding?.refreshLayout?.isRefreshing = true }
        val api: ConferenceApi = conferenceApi()
        val callback = object : ResultCallback<JSONObject> {
            override fun onSuccess(jsonObject: JSONObject?) {
                pendingCall = null
                // A null activity means the fragment is detached, so the response is dropped and
                // no views are touched.
                if (activity != null) {
                    // Expects a body shaped like {"ranking":{"items":[...]}}. If either key is
                    // missing the loader is never launched, the old list stays, and the spinner
                    // still stops.
                    val itemsArray = jsonObject?.optJSONObject("ranking")?.optJSONArray("items")
                    if (itemsArray != null) {
                        lifecycleScope.launch {
                            RankingDailyLoader(this@DailyRankingFragment, itemsArray).load()
                        }
                    }
                    // Runs as soon as the loader coroutine is launched, not when it finishes.
                    binding?.refreshLayout?.isRefreshing = false
                }
            }

            override fun onError(error: ApiManager.ApiResponse) {
                // An error only stops the spinner, so whatever the list already shows stays on
                // screen.
                pendingCall = null
                binding?.refreshLayout?.isRefreshing = false
            }
        }
        // The URL is the configured apiUrl, then "/ranking/daily.json", then the query string that
        // ApiManager.buildQuery returns.
        val url: String = AppConfig.get(MKApp.instance!!).apiUrl + "/ranking/daily.json" + ApiManager.buildQuery()
        val call: Call = api.get(url)
        // The callback is wrapped, together with the api, in the type imported under the alias
        // RankingRequest, and that object is what the call reports to.
        call.enqueue(RankingRequest(api, callback))
        pendingCall = call
    }
}
