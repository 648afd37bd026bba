/*
 * Shows a searchable, pull-to-refresh list of Speaker entries. onViewCreated wires the adapter and
 * the click and refresh handlers, then calls reloadData and refreshData. refreshData fetches
 * speakers through the ApiManager and, on success with an attached activity, calls reloadData
 * again. launchDataJob copies items into the adapter and shows the empty state when there is
 * nothing to list. Each change to the search text stores searchQuery and reloads.
 */
package app.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import app.adapters.SpeakersAdapter
import app.base.BaseFragment
import app.binding.SpeakersBinding
import app.model2.Speaker
import app.network.UserApi
import app.network.ResultCallback
import app.ui.callbacks.ItemClickHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager

class SpeakersFragment : BaseFragment<SpeakersBinding>() {

    /**
     * Backing list for the adapter; null and empty are handled the same way, and both show the
     * empty state.
     */
    private var items: ArrayList<Speaker>? = null
    var adapter: SpeakersAdapter? = null
    /**
     * Latest text typed in the search view, updated on every keystroke.
     */
    private var searchQuery: String? = null

    private var category: String? = null

    internal var selectedIds: ArrayList<Int>? = null

    // MainActivity sets the module's parameters through these.
    fun setSpeakerIds(ids: List<Int>?) { selectedIds = ids?.let { ArrayList(it) } }
    fun setSortOrder(order: String?) { category = order }

    // The database loader (getDataFromDb) works on the list, the search text and the ids' operator under these names.
    var speakers: ArrayList<Speaker>?
        get() = items
        set(value) { items = value }
    val filter get() = searchQuery
    val sortKey get() = category

    companion object {
        private var counter = 0
        /** The module's display mode: 0 lists by the configured order, otherwise only the chosen ids. */
        var moduleId = 0
        val mode get() = moduleId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SpeakersBinding.inflate(inflater, container)
        // Without this, onCreateOptionsMenu is not called and the search item never appears.
        setHasOptionsMenu(true)
        return binding?.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads only when the fragment becomes visible again, not when it is being hidden.
        if (hidden == false) {
            searchQuery = searchQuery
            reloadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.emptyState?.emptyText?.setText(R.string.empty)

        // Starts with an empty list, which launchDataJob replaces with items.
        adapter = SpeakersAdapter(requireActivity(), ArrayList())
        binding?.listView?.adapter = adapter
        binding?.listView?.onItemClickListener = ItemClickHandler(4, this)

        // Falls back to black when there are no settings or no accent colour.
        binding?.refreshLayout?.setColorSchemeColors(getSettings()?.accentColor ?: Color.BLACK)
        binding?.refreshLayout?.setOnRefreshListener { refreshData() }
        // reloadData shows whatever is already at hand, while refreshData then fetches fresh data
        // and reloads again on success.
        reloadData()
        refreshData()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)

        val searchView = menu.findItem(R.id.nav_search)?.actionView as? SearchView

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            // Every keystroke stores the query and reloads, so the list follows the typed text;
            // onQueryTextSubmit only consumes the event.
            override fun onQueryTextChange(newText: String): Boolean {
                searchQuery = newText
                reloadData()
                return true
            }
        })
    }

    override fun refreshData() {
        // Posted to the view's message queue, so the spinner is switched on after the current
        // layout pass.
        binding?.refreshLayout?.post {
            binding?.refreshLayout?.isRefreshing = true
        }
        // dataJob holds the pending request and is cleared in both callbacks, so a non-null value
        // means a fetch is still running.
        requestJob = getApiManager().getAgendaUpdate(UserApi.getGroupsArray(), object : ResultCallback<JSONObject?> {
            override fun onSuccess(response: JSONObject?) {
                requestJob = null
                binding?.refreshLayout?.isRefreshing = false
                // Skips the reload when the fragment is no longer attached or the response is
                // null.
                if (activity != null && response != null) {
                    reloadData()
                }
            }

            override fun onError(error: ApiManager.ApiResponse) {
                requestJob = null
                binding?.refreshLayout?.isRefreshing = false
            }
        })
    }

    /**
     * Runs in lifecycleScope, so it is cancelled with the fragment's lifecycle. It hides the empty
     * state first, replaces the adapter contents with items (an empty list when null), and shows
     * the empty state again only when there was nothing to add.
     */
    public override fun launchDataJob() = lifecycleScope.launch {
        items = withContext(Dispatchers.IO) { speakersDbQuery(this@SpeakersFragment) }
        counter++

        binding?.emptyState?.root?.visibility = View.GONE

        adapter?.clear()
        adapter?.addAll(items ?: ArrayList())
        adapter?.notifyDataSetChanged()
        if (items.isNullOrEmpty()) {
            binding?.emptyState?.root?.visibility = View.VISIBLE
        }
    }
}
