/*
 * Shows the conference agenda as one pager page per day, with tabs titled from the fragment's day
 * list, a calendar panel to jump to a day, and menu actions for favourites, category filters,
 * search and refresh. Each change of mode, filter, query or shared state funnels into
 * reloadAgenda, which reloads data and can move the pager to a requested day. refreshAgenda asks
 * the server for an update and compares group ids before and after. If the set differs it
 * broadcasts a groups-changed intent; otherwise it rechecks filters and reloads. The inner adapter
 * builds DayAgendaFragment pages keyed by day id and, on payload binds, updates an attached page
 * in place.
 */
package app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import app.base.BaseFragment
import app.binding.AgendaFragmentBinding
import app.util.DateUtils
import app.util.tintFab as setTint
import com.applandeo.materialcalendarview.EventDay
import com.applandeo.materialcalendarview.listeners.OnDayClickListener
import app.dialogs.FiltersDialog
import app.model2.AgendaDay
import app.model2.AgendaGroup
import app.network.ResultCallback
import app.network.UserApi
import app.state.AgendaSharedState
import app.state.AgendaState
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiManager.ApiResponse
import pl.elnobex.mkonferencja.manager.DatabaseHelper

class AgendaFragment : BaseFragment<AgendaFragmentBinding>() {
    /**
     * Set while a server refresh is running and cleared by both refresh callbacks.
     */
    var loading = false
    /**
     * Read only in onError, where a true value leaves the swipe spinner as it is.
     */
    var paused = false
    var filterActive = false
    /**
     * Decides whether the filter menu item is shown when the menu is built.
     */
    var filterAvailable = false
    var agendaMenuItem: MenuItem? = null
    var favoriteMenuItem: MenuItem? = null
    var filterMenuItem: MenuItem? = null
    var pagerAdapter: AgendaPagerAdapter? = null
    var favoritesOnly = false
    /**
     * Index into the day list of the page to show; passed to each page the adapter creates.
     */
    var selectedDay: Int = 0
    var selectedGroup: AgendaGroup? = null
    var initial: Boolean = true
    var searchQuery = ""
    // Names the agenda loader reads them under
    val favoritesSwitch get() = favoritesOnly
    val mSearchQuery get() = searchQuery
    var groups: ArrayList<AgendaGroup> = ArrayList()
    @JvmField
    var items: ArrayList<AgendaDay> = ArrayList()

    /**
     * Runs in lifecycleScope, so the load job is cancelled together with the fragment's lifecycle.
     */
    override fun launchDataJob() = lifecycleScope.launch { loadAgendaData() }

    // Reloads the days from the database; with a state, the pager then shows its day.
    fun reloadAgenda(state: AgendaState? = null, smooth: Boolean = false) {
        reloadData()
        // With no state the pager keeps its current page; with one it moves to state.day, animated
        // when smooth is true.
        state?.let { binding?.viewPagerAgenda?.setCurrentItem(it.day, smooth) }
    }

    private fun refreshAgenda() {
        // A non-null request means a refresh is already in flight; both callbacks reset it to
        // null, which allows the next one.
        if (request != null) return
        if (activity != null && conferenceConfig() != null) {
            loading = true
            val api = conferenceApi()
            // Snapshot of the groups before the update, compared after success with the groups
            // read again from the database.
            groups = DatabaseHelper.getStaticAgendaGroups()
            binding?.swipeRefreshLayoutAgenda?.isRefreshing = true
            binding?.swipeRefreshLayoutAgenda?.isEnabled = true
            request = api.getAgendaUpdate(
                UserApi.getGroupsArray(),
                object : ResultCallback<JSONObject?> {
                    override fun onSuccess(result: JSONObject?) {
                        request = null
                        loading = false
                        if (result != null) {
                            loading = false
                            // If the fragment is no longer attached, the callback stops here,
                            // after request and loading are already cleared.
                            val activity = activity ?: return
                            val currentGroups = DatabaseHelper.getStaticAgendaGroups()
                            // true when every previously known group id is still present
                            var changed = false
                            // Lists of different sizes skip the loop, leave changed false and so
                            // broadcast. Example: before [1,2], after [2,1] gives true and a
                            // reload; after [1,3] misses id 2 and broadcasts.
                            if (groups.size == currentGroups.size) {
                                changed = true
                                for (group in groups) {
                                    var ok = false
                                    for (i in 0 until currentGroups.size)
                                        if (group.id == currentGroups[i].id)
                                            ok = true
                                    if (!ok) {
                                        changed = false
                                        break
                                    }
                                }
                            }
                            if (!changed)
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("ACTION_AGENDA_GROUPS_CHANGED"))
                            else {
                                lifecycleScope.launch { AgendaRefreshTask(this@AgendaFragment).checkFilters() }
                                reloadAgenda()
                            }
                        } else {
                            // A null result stops the spinner and disables pull-to-refresh, as in
                            // onError.
                            binding?.swipeRefreshLayoutAgenda?.isRefreshing = false
                            binding?.swipeRefreshLayoutAgenda?.isEnabled = false
                        }
                    }

                    override fun onError(error: ApiResponse) {
                        request = null
                        loading = false
                        if (activity != null && !paused) {
                            binding?.swipeRefreshLayoutAgenda?.isRefreshing = false
                            binding?.swipeRefreshLayoutAgenda?.isEnabled = false
                        }
                    }
                })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Hides any items already in the menu so that only the agenda menu inflated next is
        // visible.
        for (i in 0 until menu.size())
            menu.getItem(i).isVisible = false
        inflater.inflate(R.menu.menu_agenda, menu)
        agendaMenuItem = menu.findItem(R.id.nav_agenda)
        favoriteMenuItem = menu.findItem(R.id.nav_agenda_favorite)
        filterMenuItem = menu.findItem(R.id.nav_filter)
        filterMenuItem?.isVisible = filterAvailable
        // The stored "fav" flag picks which of the two toggle items shows: true hides the agenda
        // item and shows the favourites item, false does the reverse.
        val favorites = conferenceConfig()?.getBooleanPref("fav")
            ?: false
        agendaMenuItem?.isVisible = !favorites
        favoriteMenuItem?.isVisible = favorites
        // The icon shows the off variant while at least one category is disabled, so it matches
        // the last filter state.
        if (filterActive) filterMenuItem?.icon =
            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_filter_off_24dp)
        else filterMenuItem?.icon =
            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_filter_24dp)
        val searchItem = menu.findItem(R.id.nav_search)
        val searchView = searchItem?.actionView as? SearchView
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves the submit to the SearchView's default handling; the query is
            // already applied on each change.
            override fun onQueryTextSubmit(query: String): Boolean = false
            override fun onQueryTextChange(newText: String): Boolean {
                // Every keystroke stores the query and reloads, so the list follows the text as it
                // is typed, including an empty query.
                searchQuery = newText
                reloadAgenda()
                return true
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root: View = inflater.inflate(R.layout.fragment_agenda, container, false)
        binding = AgendaFragmentBinding.bind(root)
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelLoad()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_agenda -> {
                agendaMenuItem?.isVisible = false
                favoriteMenuItem?.isVisible = true
                // Switching to favourites persists the choice, so onCreateOptionsMenu shows the
                // same toggle state when the menu is rebuilt.
                conferenceConfig()?.setBooleanPref("fav", true)
                favoritesOnly = true
                reloadAgenda()
            }
            R.id.nav_agenda_favorite -> {
                agendaMenuItem?.isVisible = true
                favoriteMenuItem?.isVisible = false
                conferenceConfig()?.setBooleanPref("fav", false)
                favoritesOnly = false
                reloadAgenda()
            }
            R.id.nav_filter -> {
                // Categories are loaded from the conference database on first use and kept in
                // DatabaseHelper; with none available the item is not handled.
                if (DatabaseHelper.agendaCategories == null)
                    DatabaseHelper.agendaCategories = MKApp.instance!!.conferenceDatabase.agendaCategories
                val filters = DatabaseHelper.agendaCategories ?: return false
                FiltersDialog().apply {
                    onApply = {
                        filterActive = false
                        for (filter in filters)
                            if (!filter.enabled) {
                                filterActive = true
                                break
                            }
                        if (filterActive) filterMenuItem?.icon =
                            ContextCompat.getDrawable(this@AgendaFragment.requireActivity(), R.drawable.ic_filter_off_24dp)
                        else filterMenuItem?.icon =
                            ContextCompat.getDrawable(this@AgendaFragment.requireActivity(), R.drawable.ic_filter_24dp)
                        reloadAgenda()
                    }
                    this.filters = filters
                    title = null
                }.show(childFragmentManager, "Dialog")
            }
            R.id.nav_refresh -> refreshAgenda()
        }
        // False is returned for every item, including those handled above.
        return false
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts a server refresh, unless one is already pending.
        refreshAgenda()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty-state text follows favoritesOnly as it is at view creation; later toggles do
        // not change it here.
        if (favoritesOnly) binding?.empty?.text?.setText(R.string.empty_favorites)
        else binding?.empty?.text?.setText(R.string.empty_agenda)
        binding?.swipeRefreshLayoutAgenda?.setColorSchemeColors(MKApp.instance!!.conferenceConfig?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2))
        // Pull-to-refresh starts disabled and is enabled only while refreshAgenda has a request
        // running.
        binding?.swipeRefreshLayoutAgenda?.isEnabled = false
        binding?.tabLayout?.setBackgroundColor(MKApp.instance!!.conferenceConfig?.primaryColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary))
        pagerAdapter = AgendaPagerAdapter(this)
        binding?.viewPagerAgenda?.adapter = pagerAdapter
        binding?.viewPagerAgenda?.setVisibility(View.GONE)
        TabLayoutMediator(
            binding!!.tabLayout, binding!!.viewPagerAgenda
        ) { tab, position -> tab.text = items[position].getTitle(requireContext()) }.attach()
        AgendaSharedState.instance.state.observe(
            viewLifecycleOwner,
            { state ->
                selectedDay = state.day
                selectedGroup = state.group
                // Applies the shared selection and moves the pager to its day with a smooth
                // scroll.
                reloadAgenda(state, true)
            })
        // A favourite changed elsewhere (AgendaItemClickListener2): reload once.
        AgendaSharedState.instance.changed.observe(viewLifecycleOwner) {
            // The flag is reset after the reload so the same change does not trigger another
            // reload.
            if (it == true) { reloadAgenda(); AgendaSharedState.instance.changed.value = false }
        }
        binding?.buttonCalendar?.setTint(MKApp.instance!!.conferenceConfig?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2))
        binding?.buttonCalendarClose?.setTint(MKApp.instance!!.conferenceConfig?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2))
        binding?.calendarView?.setHeaderColor(
            MKApp.instance!!.conferenceConfig?.primaryColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary))
        // The calendar button starts hidden; the two click handlers below swap it with the
        // calendar panel.
        binding?.buttonCalendar?.visibility = View.GONE
        binding?.buttonCalendar?.setOnClickListener {
            binding?.buttonCalendar?.visibility = View.GONE
            binding?.calendarLayout?.visibility = View.VISIBLE
        }
        binding?.buttonCalendarClose?.setOnClickListener {
            binding?.buttonCalendar?.visibility = View.VISIBLE
            binding?.calendarLayout?.visibility = View.GONE
        }
        binding?.calendarView?.setOnDayClickListener(object : OnDayClickListener { override fun onDayClick(it: EventDay) {
            val date = it.calendar
            // The first day whose date matches the tapped date wins. Example: tapping the date of
            // the third day sets selectedDay to 2; a date without a day does nothing.
            for ((i, item) in items.withIndex()) {
                if (DateUtils.isSameDay(date.time, item.time)) {
                    selectedDay = i
                    binding?.calendarLayout?.visibility = View.GONE
                    binding?.buttonCalendar?.visibility = View.VISIBLE
                    reloadAgenda(AgendaState(selectedDay, selectedGroup), true)
                    break
                }
            }
        } })
        reloadAgenda()
    }

    inner class AgendaPagerAdapter(
        fragment: Fragment
    ) : FragmentStateAdapter(fragment) {
        /**
         * The adapter's own day list, separate from the fragment's items field.
         */
        val items = ArrayList<AgendaDay>()

        override fun getItemCount(): Int = items.size
        /**
         * Stable ids come from the day ids; containsItem below must agree with them so that pages
         * for removed days are dropped and kept ones reused.
         */
        override fun getItemId(position: Int): Long = items[position].id
        override fun onBindViewHolder(
            holder: FragmentViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (payloads.isNotEmpty()) {
                // update the already attached page in place instead of recreating it
                val tag = "f" + holder.itemId
                var fragment: Fragment? = null
                // Searches the child fragment managers of every fragment in the activity; the last
                // match wins.
                activity?.supportFragmentManager?.fragments?.forEach { f ->
                    f.childFragmentManager.fragments.forEach {
                        if (it.tag == tag)
                            fragment = it
                    }
                }
                // A found page gets the current favourites mode and the day's new entries; if none
                // is found, the payload is ignored and a full bind runs.
                if (fragment != null) {
                    (fragment as? DayAgendaFragment)?.favoritesOnly = favoritesOnly
                    (fragment as? DayAgendaFragment)?.updateItems(items[position].items)
                } else
                    onBindViewHolder(holder, position)
            } else onBindViewHolder(holder, position)
        }

        override fun containsItem(itemId: Long): Boolean =
            items.any { it.id == itemId }

        /**
         * Values are copied when the page is created; later changes reach it only through the
         * payload bind above.
         */
        override fun createFragment(position: Int): Fragment = DayAgendaFragment().apply {
            entries = this@AgendaPagerAdapter.items[position].items
            selectedDay = this@AgendaFragment.selectedDay
            favoritesOnly = this@AgendaFragment.favoritesOnly
        }
    }

    // MainActivity sets the module's parameters through these.
    @JvmName("showFavoritesOnly") fun setFavoritesOnly(value: Boolean) { favoritesOnly = value }
    /**
     * These setters carry JVM names because the public vars already generate setFavoritesOnly,
     * setSelectedDay and setSelectedGroup, which functions with the same signatures would clash
     * with.
     */
    @JvmName("selectDay") fun setSelectedDay(day: Int) { selectedDay = day }
    @JvmName("selectGroup") fun setSelectedGroup(group: AgendaGroup?) { selectedGroup = group }

    companion object {
    }
}
