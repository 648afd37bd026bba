/*
 * Shows the conference activities as a swipe-to-refresh list: the category list, the activities of
 * one category, or, with the filter toggled on, the deleted activities. A resume or a swipe starts
 * a network fetch through loadActivities, and a successful fetch calls refreshList. launchDataJob,
 * an override of the base class, reads the local data on the IO dispatcher, then rebuilds the
 * adapter and the empty hint. The filter flag and the notification lead time live in config
 * preferences and are re-read on every resume. The two menu items are held so their icons can be
 * swapped when those values change.
 */
package app.fragments

import app.adapters.ActivityAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.binding.ShopBinding
import app.dialogs.NotificationTimeSheet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model2.ActivityItem as Activity
import app.model2.ActivityCategory
import app.network.ResultCallback
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity
import pl.elnobex.mkonferencja.manager.ActivityManager
import pl.elnobex.mkonferencja.manager.ApiManager
import app.util.StringUtils as StringsHelper

class ActivitiesFragment : BaseFragment<ShopBinding>() {
    /**
     * Kept from onCreateOptionsMenu; its icon shows whether notificationTime is above zero.
     */
    var notificationMenuItem
            : MenuItem? = null
    private var filterMenuItem
            : MenuItem? = null
    /**
     * Mirrors the "activitiesFilter" preference; when true, launchDataJob loads deleted activities
     * instead of categories.
     */
    @JvmField
    var filterActive: Boolean = false
    private var adapter
            : ActivityAdapter? = null
    /**
     * Written on the IO dispatcher in launchDataJob and read on the lifecycle scope's dispatcher
     * afterwards; null until the first load.
     */
    @JvmField var activities
            : ArrayList<Activity>? = null
    @JvmField var categories
            : ArrayList<ActivityCategory>? = null
    private var dataManager
            : ActivityManager? = null
    /**
     * -1 means no category is chosen; launchDataJob sets it itself when exactly one category
     * exists.
     */
    @JvmField var selectedCategoryId: Int = -1
    /**
     * Reset to true on each resume, so setting it to false skips the network fetch for only the
     * next resume.
     */
    internal var refreshOnResume = true
    /**
     * Lead time read from "activitiesTimeNotification", default 15; zero or less switches the bell
     * icon to its off state.
     */
    var notificationTime = 15

    override fun
            onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                         savedInstanceState: Bundle?): View? {
        binding = ShopBinding.inflate(inflater, container)
        return binding?.root
    }



    override fun
            onViewCreated(view: View, MESSAGE: Bundle?) {
        super.onViewCreated(view, MESSAGE)
        // Asserts that the application instance exists; a null instance throws here.
        val activity = MKApp.instance!!
        this.dataManager = activity.getAgendaManager()
        val emptyView = this.binding?.emptyState?.text
        emptyView?.setText(R.string.empty)
        val refreshLayout = this.binding?.swipeRefresh
        refreshLayout?.setColorSchemeColors(activity.conferenceConfig?.accentColor ?: ContextCompat.getColor(activity, R.color.accent2))
        this.binding?.swipeRefresh?.setOnRefreshListener { this.loadActivities() }
        // Starts with empty lists; launchDataJob replaces this adapter with a new one on every
        // load.
        this.adapter = ActivityAdapter(ArrayList(), ArrayList(), this.activity)
        val listView = this.binding?.listView
        listView?.adapter = this.adapter
        var showAll = false
        // The description header is added only when no category is preselected and the config
        // holds a non-empty description; the click listener receives showAll, which is true only
        // when that header was added.
        if (this.selectedCategoryId == -1 && StringsHelper.isNotEmpty(this.getConfig()?.activitiesDescription)) {
           val header = View.inflate(this.activity, R.layout.item_category_header, null)
            // The item_category_header layout must have a TextView as its root, or this cast
            // throws.
            val   descTextView = header as TextView
            descTextView.text = StringsHelper.formatHtml(
                null as String?,
                    this.getConfig()?.activitiesDescription)
            this.binding?.listView?.addHeaderView(header)
            showAll = true
        }
        this.binding?.listView?.onItemClickListener = ActivityItemClickListener(this, showAll)
        this.setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Hides every item already in the menu, so only the items inflated below stay visible.
        for (i in 0 until menu.size()) {
            menu.getItem(i)!!.isVisible = false
        }

        inflater.inflate(R.menu.menu_activities, menu)
        this.notificationMenuItem = menu.findItem(R.id.nav_notifi)
        this.filterMenuItem = menu.findItem(R.id.nav_filter)
        // Icons follow the current state, e.g. filterActive true shows ic_check and
        // notificationTime 0 shows ic_notifications_off.
        if (this.filterActive) {
            this.filterMenuItem?.icon = ContextCompat.getDrawable(this.requireActivity(), R.drawable.ic_check)
        } else {
            this.filterMenuItem?.icon = ContextCompat.getDrawable(this.requireActivity(), R.drawable.ic_all_activities)
        }

        if (this.notificationTime > 0) {
            this.notificationMenuItem?.icon = ContextCompat.getDrawable(this.requireActivity(), R.drawable.ic_notifications_active)
        } else {
            this.notificationMenuItem?.icon = ContextCompat.getDrawable(this.requireActivity(), R.drawable.ic_notifications_off)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_filter -> {
                this.filterActive = !this.filterActive
                if (this.filterActive) {
                    this.filterMenuItem?.icon = ContextCompat.getDrawable(this.requireActivity(), R.drawable.ic_check)
                } else {
                    this.filterMenuItem?.icon = ContextCompat.getDrawable(this.requireActivity(), R.drawable.ic_all_activities)
                }

                // The list is rebuilt with the new flag before the flag is saved to preferences.
                this.refreshList()
                this.getConfig()?.setBooleanPref("activitiesFilter", this.filterActive)
            }

            R.id.nav_notifi -> {
                // The sheet reports the chosen time to this handler; nothing in this method
                // changes notificationTime.
                val handler = NotificationToggleHandler(this)

               val notificationFragment = NotificationTimeSheet()
                notificationFragment.onTimeSelected = handler
                notificationFragment.show(this.parentFragmentManager, "NotificationTimeDialogFragment")
            }
        }

        // Returns false even for the two items it handles.
        return false
    }

    override fun onResume() {
        super.onResume()
        // The fetch runs in the background; refreshList below is called straight after, without
        // waiting for it, using the preference values just read.
        if (this.refreshOnResume) {
            this.loadActivities()
        }

        this.refreshOnResume = true
        this.filterActive = this.getConfig()?.getBooleanPref("activitiesFilter") == true
        this.notificationTime = this.getConfig()?.getIntPref("activitiesTimeNotification", 15) ?: 15
        this.refreshList()
    }

    override
    /**
     * For the unfiltered case: with one category of id 7, selectedCategoryId becomes 7 and
     * category 7's activities are loaded; with no categories, all activities are loaded and
     * selectedCategoryId stays -1; with several, activities are loaded only if a category was
     * already chosen.
     */
    fun launchDataJob(): Job {
        return lifecycleScope.launch {
            withContext(Dispatchers.IO) {
            if (this@ActivitiesFragment.filterActive) {
                this@ActivitiesFragment.activities = this@ActivitiesFragment.dataManager?.getDeletedActivities() as ArrayList<Activity>?
            } else {
                this@ActivitiesFragment.categories = this@ActivitiesFragment.dataManager?.getActivityCategories() as ArrayList<ActivityCategory>?
                if (this@ActivitiesFragment.categories?.size == 0) {
                    this@ActivitiesFragment.activities = this@ActivitiesFragment.dataManager?.getActivities() as ArrayList<Activity>?
                }

                if (this@ActivitiesFragment.categories?.size == 1) {
                    this@ActivitiesFragment.selectedCategoryId = this@ActivitiesFragment.categories!!.get(0).id
                }

                if (this@ActivitiesFragment.selectedCategoryId != -1) {
                    this@ActivitiesFragment.activities = this@ActivitiesFragment.dataManager?.getActivitiesByCategory(this@ActivitiesFragment.selectedCategoryId) as ArrayList<Activity>?
                }
            }
            // Runs on the IO dispatcher, before the list is rebuilt
            ActivityDetailActivity.scheduleNotifications(this@ActivitiesFragment.activity)
            }
        // Code after withContext runs back on the lifecycle scope's dispatcher; views are touched
        // only while the fragment is still attached.
        val activity = this@ActivitiesFragment.activity
            if (activity != null) {
                // The hint follows the list that the adapter shows: the categories while no category
                // is chosen and no filter is on, otherwise the activities.
                val shown = if (this@ActivitiesFragment.filterActive || this@ActivitiesFragment.selectedCategoryId != -1) this@ActivitiesFragment.activities else this@ActivitiesFragment.categories
                if (shown.isNullOrEmpty()) {
                    this@ActivitiesFragment.binding?.emptyState?.text?.visibility = View.VISIBLE
                } else {
                    this@ActivitiesFragment.binding?.emptyState?.text?.visibility = View.GONE

                }
                // Both branches build a fresh adapter instead of updating the old one; only the
                // filtered branch sets the adapter's filterActive, and it passes an empty category
                // list.
                if (!this@ActivitiesFragment.filterActive) {
                    this@ActivitiesFragment.adapter = ActivityAdapter(ArrayList(), ArrayList(), activity)
                    this@ActivitiesFragment.binding?.listView?.adapter = this@ActivitiesFragment.adapter
                    this@ActivitiesFragment.adapter?.let {
                        it.showAll = this@ActivitiesFragment.selectedCategoryId == -1
                        it.activities = this@ActivitiesFragment.activities as ArrayList<Activity>?
                        it.categories = this@ActivitiesFragment.categories
                        it.notifyDataSetChanged()
                    }
                } else {
                    this@ActivitiesFragment.adapter = ActivityAdapter(ArrayList(), ArrayList(), activity)
                    this@ActivitiesFragment.binding?.listView?.adapter = this@ActivitiesFragment.adapter
                    this@ActivitiesFragment.adapter?.let {
                        it.filterActive = this@ActivitiesFragment.filterActive
                        it.showAll = false
                        it.activities = this@ActivitiesFragment.activities as ArrayList<Activity>?
                        it.categories = ArrayList<ActivityCategory>()
                        it.notifyDataSetChanged()
                    }
                }

                // Turns off the indicator that loadActivities turned on, but only while the
                // fragment is attached.
                this@ActivitiesFragment.binding?.swipeRefresh?.isRefreshing = false
            }
        }


    }

    fun loadActivities() {
        // Posted to the view's message queue, so the indicator turns on after the current message
        // has been handled.
        this.binding?.swipeRefresh?.post { this.binding?.swipeRefresh?.isRefreshing = true }
        // The returned request is kept in the base class's request field and cleared in both
        // callbacks.
        this.request = this.dataManager?.fetchActivities(object : ResultCallback<JSONObject?> {
            override fun onSuccess(data: JSONObject?) {
                this@ActivitiesFragment.request = null
                // The list is rebuilt only when the fragment is attached and the response body is
                // non-null.
                if (this@ActivitiesFragment.activity != null && data != null) {
                    this@ActivitiesFragment.refreshList()
                }
            }

            override fun onError(error: ApiManager.ApiResponse) {
                this@ActivitiesFragment.request = null
                // Stops the indicator on failure; the list keeps whatever it showed before.
                this@ActivitiesFragment.binding?.swipeRefresh?.isRefreshing = false
            }
        })
    }

    // MainActivity sets the module's parameters through these.
    fun setSelectedCategoryId(id: Int) { selectedCategoryId = id }
    fun setRefreshOnResume(value: Boolean) { refreshOnResume = value }
    /**
     * Delegates to the base class's reloadData.
     */
    fun refreshList() = reloadData()

    companion object
}
