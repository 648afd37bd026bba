/*
 * Shows one day of agenda items in a list and handles signing up for them. Entries are pushed in
 * through updateItems, which diffs them into the adapter and switches the empty-state text.
 * onCreateView binds the layout's views by hand. onViewCreated builds an AgendaAdapter from the
 * app settings and dayIndex, opens AgendaDetailActivity on tap and attaches itemListener.
 * favoritesOnly and dayIndex should be set before the view is created, because onViewCreated reads
 * them there.
 */
package app.fragments

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.AgendaAdapter
import app.base.BaseActivity
import app.base.BaseFragment
import app.binding.RefreshRecyclerBinding
import app.dialogs.NumberInputDialog
import app.diff.ExtrasDiffCallback
import app.model2.AgendaItem
import app.network.UserApi
import app.ui.decorations.ListDividerDecoration
import app.util.LinkOpener
import app.util.ColorResolver
import app.binding.EmptyViewBinding
import androidx.viewbinding.ViewBindings
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.manager.EntryListener
import pl.elnobex.mkonferencja.manager.ConferenceApi

class DayAgendaFragment : BaseFragment<RefreshRecyclerBinding>() {

    companion object

    /**
     * Picks the empty-state message: the favorites text when true, the general empty text
     * otherwise.
     */
    var favoritesOnly: Boolean = false
    /**
     * The latest list given to updateItems. It is kept so onViewCreated can show entries that
     * arrived before the view existed.
     */
    var entries: ArrayList<AgendaItem>? = null
    val agendaItems get() = entries
    var adapter: AgendaAdapter? = null
    /**
     * Read once in onViewCreated and passed to the adapter, so changing it later does not affect
     * an existing adapter.
     */
    var dayIndex: Int = 0

    /**
     * Does nothing while detached. A null list is treated as empty. The diff between the adapter's
     * current items and the new list is computed, the adapter's list is replaced in place, and
     * only then is the diff dispatched. This gives the adapter item-level change notifications
     * instead of a full reload.
     */
    fun updateItems(entryList: ArrayList<AgendaItem>?) {
        if (activity != null) {
            val entries = entryList ?: ArrayList()
            this.entries = entries
            adapter?.let {
                val existingEntries = it.items
                // The diff has to be computed before clear(), because existingEntries is the
                // adapter's own list. Computing it afterward would compare against an empty list.
                val diffResult = DiffUtil
                    .calculateDiff(ExtrasDiffCallback(existingEntries, entries))
                existingEntries.clear()
                existingEntries.addAll(entries)
                diffResult.dispatchUpdatesTo(it)
            }
            val itemCount = this.entries?.size ?: 0

            // With no entries the empty text is shown (0 is View.VISIBLE) with the favorites or
            // general message. Otherwise it is hidden (8 is View.GONE).
            if (itemCount == 0) {
                val textView = binding?.emptyState?.emptyText as TextView?
                if (textView != null) {
                    textView.setVisibility(0)
                }
                if (favoritesOnly) {
                    (binding?.emptyState?.emptyText as TextView?)?.text = getString(R.string.empty_favorites)
                } else {
                    (binding?.emptyState?.emptyText as TextView?)?.text = getString(R.string.empty)
                }
            } else {
                val textView2 = binding?.emptyState?.emptyText as TextView?
                if (textView2 != null) {
                    textView2.setVisibility(8)
                }
            }
            // Stops any refresh indicator once the entries are in place.
            binding?.refreshLayout?.isRefreshing = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view =
            inflater.inflate(
                R.layout.fragment_complex_agenda_detail,
                container,
                false
            )
        // missingId follows the first failed lookup so the exception names that view. For example,
        // a missing list gives R.id.listViewComplexAgenda.
        var missingId = R.id.empty
        val emptyBinding = ViewBindings.findChildViewById<View>(view, missingId)
        if (emptyBinding != null) {
            val emptyBinding: EmptyViewBinding =
                EmptyViewBinding.bind(emptyBinding)
            val recyclerView =
                ViewBindings.findChildViewById(
                    view,
                    R.id.listViewComplexAgenda
                ) as RecyclerView?
            if (recyclerView != null) {
                val swipeRefreshLayout =
                    ViewBindings.findChildViewById(
                        view,
                        R.id.swipeRefreshLayoutAgenda
                    ) as SwipeRefreshLayout?
                if (swipeRefreshLayout != null) {
                    // The layout root must be a RelativeLayout for this cast to succeed.
                    val root =
                        RefreshRecyclerBinding(
                            view as RelativeLayout,
                            emptyBinding,
                            recyclerView,
                            swipeRefreshLayout
                        )
                    binding = root
                    return root.root
                }
                missingId = R.id.swipeRefreshLayoutAgenda
            } else {
                missingId = R.id.listViewComplexAgenda
            }
        }
        val resourceName: String = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Pull-to-refresh is disabled; new entries come in only through updateItems.
        binding?.refreshLayout?.isEnabled = false
        (binding?.emptyState?.emptyText as TextView?)?.setText(R.string.empty_agenda)
        binding?.recyclerView?.setHasFixedSize(false)
        // Orientation 1 means a vertical, non-reversed list.
        binding?.recyclerView?.setLayoutManager(
            LinearLayoutManager(
                context,
                1,
                false
            )
        )
        binding?.recyclerView?.addItemDecoration(
            ListDividerDecoration(
                activity
            )
        )
        // The hour range, agenda type, day and room-name flag are fixed when the adapter is
        // created. If appSettings is null, the type defaults to 0 and room names are off.
        val startHour = ColorResolver.primaryColor()
        val endHour = ColorResolver.accentColor()
        val agendaType = appSettings?.agendaType ?: 0
        val dayIndex = this.dayIndex
        val roomNames = false

        adapter =
            AgendaAdapter(
                startHour, 
                endHour, 
                agendaType, 
                dayIndex, 
                roomNames
            ) { item: AgendaItem?  ->
                if (item != null) {
                    // Puts the item on the detail intent, where AgendaDetailActivity reads it.
                    val addApostrophes: (Intent) -> Unit = AgendaLaunchAction(item)

                    // The tap is ignored if the fragment is no longer attached to an activity.
                    val fragment: Fragment? = this
                    if (fragment != null && fragment.activity != null) {
                        val activity = fragment.activity!!
                        val activityIntent =
                            Intent(activity, AgendaDetailActivity::class.java)
                        addApostrophes(activityIntent)
                        fragment.startActivity(activityIntent, null)
                        val activity2 = fragment.activity
                        if (activity2 != null) {
                            activity2.overridePendingTransition(
                                R.anim.slide_in_right,
                                R.anim.slide_from_center_to_left
                            )
                        }
                    }
                }
                Unit
            }
        
        binding?.recyclerView?.setAdapter(adapter)
        if (favoritesOnly) {
            (binding?.emptyState?.emptyText as TextView?)?.setText(getString(R.string.empty_favorites))
        }
        // The adapter sends add and update actions to itemListener.
        adapter?.config = this.itemListener
        // Shows entries supplied before the view existed, or the empty state if none were
        // supplied.
        updateItems(entries)
    }

    val itemListener: EntryListener = object : EntryListener {
        override fun onEntryAdded(item: AgendaItem) {
            val context: Context = activity!!
            val handler = Handler(Looper.getMainLooper())
            context.applicationContext
            // fails fast if the application instance is missing
            MKApp.instance!!
            // Adding an item requires login; otherwise the host BaseActivity shows its login
            // prompt, if the host is one.
            if (!UserApi.isLoggedIn()) {
                val baseActivity = activity as? BaseActivity
                baseActivity?.showLoginRequired()
                return
            }
            // When amountLimit equals usedCounter, the activity-limit alert is shown and the add stops.
            if (item.amountLimit == item.usedCounter) {
                val message = getString(R.string.alert_activity_limit)
                LinkOpener.showAlert(this@DayAgendaFragment, message)
                return
            }
            // A durationMinutes of 1 or less leads to a confirmation dialog that runs
            // SignInAction. Larger values become the maximum of NumberInputDialog, and the chosen
            // count goes to AgendaActions.addToAgenda with the adapter. For example,
            // durationMinutes = 4 allows picking up to 4.
            if (item.amountLimitPerRegister <= 1) {
                LinkOpener.showDialog(
                    this@DayAgendaFragment,
                    title = null,
                    message = getString(
                        R.string.alert_sing_in_activity
                    ),
                    negativeText = getString(R.string.cancel),
                    positiveText = getString(R.string.sign_in),
                    yesCallback = ProgressDialogAction(this@DayAgendaFragment, item)
                )
            } else {
                val validActivity = activity
                if (validActivity != null) {
                    val onCountSelected = { count: Int ->
                        showProgressResource(R.string.in_progress)
                        ConferenceApi(validActivity).registerAgendaItem(item.id, count, AgendaRegisterCallback(count, this@DayAgendaFragment, item))
                    }
                    val maxCount = item.amountLimitPerRegister
                    val dialog = NumberInputDialog()
                    dialog.callback = NumberInputDialog.RangeCallback { onCountSelected(it) }
                    dialog.maxValue = maxCount
                    dialog.show(validActivity.supportFragmentManager, "Dialog")
                }
            }
        }

        // Runs EntryUpdateTask with the new status in the scope returned for this fragment.
        override fun onEntryUpdated(item: AgendaItem, status: Boolean) {
            this@DayAgendaFragment.lifecycleScope.launch { AgendaFavoriteToggle(status, this@DayAgendaFragment, item).run() }
        }
    }
}
