/*
 * Shows partners as either a grid or a list, filters them by the text typed in the options-menu
 * search view, and reloads them from the server. displayMode is read once in onViewCreated to
 * choose the adapter, so it must be set before the view is created. onViewCreated calls
 * refreshData right away and then fetchPartners. On success the request refreshes the menu and the
 * list; on error it refreshes only the menu. Pull-to-refresh and every change in the search text
 * also call refreshData.
 */
package app.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import app.adapters.PartnersAdapter
import app.adapters.PartnerGridAdapter
import app.base.BaseFragment
import app.binding.PartnersBinding
import app.ui.callbacks.ItemClickHandler
import app.ui.clicks.ClickDispatcher
import kotlinx.coroutines.launch
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.ConferenceApi
import pl.elnobex.mkonferencja.MKApp
import app.network.ResultCallback

class PartnersFragment : BaseFragment<PartnersBinding>() {

    var adapter: BaseAdapter? = null

    var selectedIds: ArrayList<Int>? = null
    var sortKey: String? = null
    var displayMode = 0

    var searchQuery: String? = null

    /**
     * Passed to the grid adapter as its click handler.
     */
    val dropdownHandler = ClickDispatcher(18, this)

    public override fun launchDataJob() = lifecycleScope.launch {
        loadPartners()
    }

    fun fetchPartners() {
        binding?.refreshLayout?.post {
        }
        val api = ConferenceApi(activity)
        // The request is kept in loadJob and cleared in both callbacks, so null means no fetch is
        // pending.
        loadJob = api.getPartnersIntegrated(object : ResultCallback<Any?> {
            override fun onSuccess(`object`: Any?) {
                `object` as JSONObject?
                loadJob = null
                // The response can arrive after the fragment is detached, and requireContext would
                // then throw, so the work is skipped.
                if (activity != null) {
                    ConferenceApi.refreshMenu(requireContext(), MKApp.instance!!.eventManager)
                    refreshData()
                }
            }

            override fun onError(error: ApiManager.ApiResponse) {
                loadJob = null
                if (activity != null) {
                    ConferenceApi.refreshMenu(requireContext(), MKApp.instance!!.eventManager)
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_search, menu)
        val searchViewItem = menu.findItem(R.id.nav_search)
        val searchView = searchViewItem?.actionView as? SearchView

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Submitting is consumed without further action, because filtering already
                // happened as the text changed.
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Each keystroke stores the query and redraws, so the list follows the search text
                // live.
                searchQuery = newText
                refreshData()
                return true
            }
        })
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = PartnersBinding.inflate(inflater, container, false)
        // Without this call onCreateOptionsMenu is never invoked and the search view never
        // appears.
        setHasOptionsMenu(true)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.empty?.text?.setText(R.string.empty_partners)

        // Mode 0 gives the grid adapter; any other value gives the list adapter, and only the list
        // gets an item click listener.
        adapter = if (displayMode == 0) {
            PartnerGridAdapter(context, dropdownHandler)
        } else {
            PartnersAdapter(context, null).also {
                binding?.listView?.onItemClickListener = ItemClickHandler(3, this)
            }
        }

        binding?.listView?.adapter = adapter

        binding?.refreshLayout?.setColorSchemeColors(
                getConfig()?.accentColor ?: Color.BLACK
        )

        binding?.refreshLayout?.setOnRefreshListener { refreshData() }

        refreshData()

        fetchPartners()
    }

    // MainActivity sets the module's parameters through these.
    @JvmName("selectIds") fun setSelectedIds(ids: List<Int>?) { selectedIds = ids?.let { ArrayList(it) } }
    /**
     * JvmName keeps this JVM name apart from the setSortKey setter generated for the sortKey
     * property, which would otherwise clash.
     */
    @JvmName("selectSortKey") fun setSortKey(key: String?) { sortKey = key }
    @JvmName("selectDisplayMode") fun setDisplayMode(mode: Int) { displayMode = mode }

    companion object
}
