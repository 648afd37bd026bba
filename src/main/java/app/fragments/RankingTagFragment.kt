/*
 * Shows a points ranking for one tag at a time. The view tree is bound by hand into a
 * SpinnerRefreshBinding, and a spinner lists the tags decoded from the "gameTags" preference.
 * Choosing a tag or pulling to refresh calls loadRanking, which sends a GET for that tag and keeps
 * the call in requestJob. On success the JSON items go to RankingLoadDataCoroutine, which fills
 * rankingItems and pushes them into adapter. selectedTag, adapter and rankingItems are the state
 * shared with that coroutine, and adapter is created before the first request so results have
 * somewhere to go.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.adapters.GroupAdapter
import app.base.BaseFragment
import app.binding.SpinnerRefreshBinding
import app.ui.dispatch.AppConfig
import app.model2.Participant
import app.network.ResultCallback
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.AccountResultCallback
import pl.elnobex.mkonferencja.model.TagKt
import app.binding.EmptyViewBinding

class RankingTagFragment : BaseFragment<SpinnerRefreshBinding>() {

    /**
     * Shared with RankingLoadDataCoroutine, which pushes the sorted participants into it; it stays
     * null until onViewCreated runs.
     */
    var adapter: GroupAdapter? = null
    /**
     * The refresh listener reads this when a refresh happens, so a pull always reloads the tag
     * last chosen in the spinner.
     */
    var selectedTag: TagKt? = null
    /**
     * Filled by the background worker with every participant and their points, then read on the
     * main thread to show or hide the empty state.
     */
    var rankingItems: ArrayList<Participant>? = null

    /**
     * Returns the root only when all five views exist; the material card is checked but not kept
     * in the binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tag_ranking, container, false)
        // Bind the views, failing with the id of the first one that is missing
        var missingId = R.id.empty
        val emptyTextView = ViewBindings.findChildViewById<TextView>(view, R.id.empty)
        if (emptyTextView != null) {
            val emptyBinding = EmptyViewBinding(emptyTextView, emptyTextView)
            missingId = R.id.listViewGroupRanking
            val listView = ViewBindings.findChildViewById<ListView>(view, R.id.listViewGroupRanking)
            if (listView != null) {
                missingId = R.id.materialCardView
                if (ViewBindings.findChildViewById<MaterialCardView>(view, R.id.materialCardView) != null) {
                    missingId = R.id.spinner
                    val spinner = ViewBindings.findChildViewById<AppCompatSpinner>(view, R.id.spinner)
                    if (spinner != null) {
                        missingId = R.id.swipeRefreshLayoutGroupRanking
                        val swipeRefreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipeRefreshLayoutGroupRanking)
                        if (swipeRefreshLayout != null) {
                            val root = view as ConstraintLayout
                            binding = SpinnerRefreshBinding(root, emptyBinding, listView, spinner, swipeRefreshLayout)
                            return root
                        }
                    }
                }
            }
        }
        // missingId still holds the id checked last, so the message names the first view not
        // found, for example the spinner when the list and card exist but it does not.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts with an empty list, and it is the same instance that the ranking coroutine later
        // fills.
        val adapter = GroupAdapter(this.activity, true, ArrayList())
        adapter.let {
            this.adapter = it
            binding?.listView?.adapter = it
        }
        val emptyTextView = binding?.emptyState?.text
        emptyTextView?.setText(R.string.empty)
        val swipeRefreshLayout = binding?.refreshLayout
        swipeRefreshLayout?.let { layout ->
            val settings = MKApp.instance!!.currentConfig()
            // Uses the accent colour from the current conference config and falls back to the app
            // colour when there is no config or no accentColor.
            val color = settings?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            layout.setColorSchemeColors(color)
        }
        // With no config or no stored value, "[]" decodes to an empty list, so the spinner stays
        // empty and the first-tag block below is skipped.
        val tagsString = conferenceConfig?.getStringPref("gameTags") ?: "[]"
        val tags = Json.decodeFromString<List<TagKt>>(tagsString)
        val spinnerAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, tags)
        val spinner = binding?.spinner
        spinner?.adapter = spinnerAdapter

        // The first tag is selected and loaded at once; the refresh listener is only installed
        // here, so an empty tag list leaves pull-to-refresh without a listener.
        tags.firstOrNull()?.let { tag ->
            selectedTag = tag
            binding?.refreshLayout?.setOnRefreshListener {
                selectedTag?.let { loadRanking(it.id) }
            }
            loadRanking(selectedTag!!.id)
        }

        binding?.spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Clearing before loading keeps the previous tag's rows off screen while the new
                // request is in flight.
                this@RankingTagFragment.adapter?.setSpeakers(ArrayList(), true)
                // position indexes the same tags list given to spinnerAdapter, so it maps straight
                // to a tag.
                selectedTag = tags[position]
                loadRanking(selectedTag!!.id)
            }
        }
    }

    /**
     * Shows the refresh indicator, requests the ranking for tagId and stores the call in
     * requestJob; both callbacks clear requestJob and stop the indicator, and a success for a tag
     * that is no longer selected is ignored.
     */
    fun loadRanking(tagId: Int) {
        binding?.refreshLayout?.post { binding?.refreshLayout?.isRefreshing = true }
        val apiClient = this.apiClient
        val callback = object : ResultCallback<JSONObject> {
            override fun onSuccess(response: JSONObject?) {
                if (tagId != selectedTag?.id) return
                requestJob = null
                // Responses that arrive after the fragment has left its activity are dropped.
                if (activity != null) {
                    // A missing "ranking" or "items" key means nothing is loaded, although the
                    // indicator still stops.
                    response?.optJSONObject("ranking")?.optJSONArray("items")?.let { items ->
                        lifecycleScope.launch {
                            RankingLoadDataCoroutine(this@RankingTagFragment, items).load()
                        }
                    }
                    // This runs right after the coroutine is launched, so the indicator stops
                    // before the participants are merged and sorted.
                    binding?.refreshLayout?.isRefreshing = false
                }
            }

            override fun onError(error: ApiManager.ApiResponse) {
                this@RankingTagFragment.requestJob = null
                binding?.refreshLayout?.isRefreshing = false
            }
        }
        // Tag 7, for example, gives the configured base URL followed by /ranking/7/tag.json and
        // the shared query string.
        val httpCall = apiClient.get("${AppConfig.get(MKApp.instance!!).apiUrl}/ranking/$tagId/tag.json${ApiManager.buildQuery()}")
        // The call is queued asynchronously, and its result passes through AccountResultCallback
        // before it reaches callback.
        httpCall.enqueue(AccountResultCallback(apiClient, callback))
        requestJob = httpCall
    }

    companion object
}
