/*
 * Shows the participant list with swipe refresh, text search and an optional sort toggle.
 * onViewCreated decides whether ordering is allowed, builds the adapter and restores the saved
 * sort order. It then shows local data before starting a network fetch. Search and the sort menu
 * item both change fragment state and call loadData again, and launchDataJob hands the load to
 * loadParticipantsCoroutine in lifecycleScope. filter, restricted, viewMode and itemClickListener
 * take effect only if set before onViewCreated, where they are read.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.GroupAdapter
import app.base.BaseFragment
import app.binding.SpeakersBinding
import app.model2.Participant
import app.util.LinkOpener
import app.network.UserApi.getGroupsArray
import kotlinx.coroutines.launch
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp

class ParticipantsFragment : BaseFragment<SpeakersBinding>() {

    /**
     * A value of 1 turns ordering off.
     */
    var viewMode: Int = 0
    var itemClickListener: AdapterView.OnItemClickListener? = null
    /**
     * Ends up true only when module 106 is enabled and no filter, restriction or viewMode 1
     * applies.
     */
    private var orderEnabled: Boolean = true
    var restricted: Boolean = false
    var pending: Boolean = false
    var filter: String? = null
    
    @JvmField var adapter: GroupAdapter? = null
    var participants: ArrayList<Participant>? = null
    /**
     * Latest search text; null until the user types.
     */
    var query: String? = null
    /**
     * Toggled between 0 and 1 and saved under participantsOrderType.
     */
    var sortOrder: Int = 0

    // MainActivity's participants module (type 13) sets the list's mode and leaves it unrestricted.
    fun setSelectedIndex(index: Int) { viewMode = index }
    fun setShowAll(value: Boolean) { restricted = value }

    override fun onCreateView(
        inflater: LayoutInflater, 
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SpeakersBinding.inflate(inflater, container)
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.emptyState?.textView?.setText(R.string.empty_participant)
        
        orderEnabled = conferenceConfig?.isModuleEnabled(106) == true

        if (this.filter != null|| this.restricted ||viewMode == 1) {
            orderEnabled = false
        }
        
        adapter = GroupAdapter(activity,orderEnabled,ArrayList())
        // A saved order wins; otherwise it is 1 when ordering is enabled and 0 when not, and a
        // missing config gives 0.
        sortOrder = conferenceConfig?.getIntPref("participantsOrderType", if (orderEnabled) 1 else 0) ?: 0

        binding?.listView?.setAdapter(adapter)

        val itemClickListener = this.itemClickListener
        // A listener supplied by the host replaces the default SpeakerItemClickListener2.
        if (itemClickListener == null) {
            binding?.listView?.setOnItemClickListener(SpeakerItemClickListener2(this))
        } else {
            binding?.listView?.onItemClickListener = itemClickListener
        }
        

            binding?.refreshLayout?.setColorSchemeColors(
                *arrayOf(
                    MKApp.instance!!.conferenceConfig?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2),
                ).toIntArray()
            )

            binding?.refreshLayout?.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            refreshParticipants()

        })
        
        // Local data is shown first, then refreshParticipants fetches from the server.
        loadData()
        refreshParticipants()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        
        // Items already in the menu are hidden, so only this fragment's inflated items show.
        for (i in 0 until menu.size()) {
            menu.getItem(i).isVisible = false
        }
        
        inflater.inflate(R.menu.menu_participants, menu)

        // The module check is repeated because orderEnabled starts as true until onViewCreated
        // sets it.
        menu.findItem(R.id.nav_order)?.isVisible = conferenceConfig?.isModuleEnabled(106) == true && orderEnabled
        
        val searchView = menu.findItem(R.id.nav_search)?.actionView as? SearchView
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String) = true
            // Every keystroke stores the text and reloads; submit is consumed with no further
            // work.
            override fun onQueryTextChange(newText: String): Boolean {
                query = newText
                loadData()
                return true
            }
        })
    }

    private fun refreshParticipants() {
        // Posting queues the spinner change on the view's message queue instead of setting it
        // immediately.
        binding?.refreshLayout?.post { binding?.refreshLayout?.isRefreshing = true }
        
        requestJob = appManager.getParticipantsIntegrated(getGroupsArray(), FragmentRefreshCallback(this))
    }

    override fun launchDataJob() = lifecycleScope.launch { getDataFromDb() }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.nav_order) {
            // Any value other than 0 switches back to 0.
            if (sortOrder == 0) {
                sortOrder = 1
                LinkOpener.showMessage(this,getString(R.string.users_sort_points))
            } else {
                sortOrder = 0
                LinkOpener.showMessage(this,getString(R.string.users_sort_default))
            }

            // Saved so that the next onViewCreated restores the same order.
            conferenceConfig?.let { it.settings.putInt("participantsOrderType", sortOrder) }
            loadData()
        }
        // Returns false for every item, the sort item included.
        return false
    }

    companion object
}
