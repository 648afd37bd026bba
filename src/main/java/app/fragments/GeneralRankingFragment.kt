/*
 * Shows the general ranking of participants in a list with pull-to-refresh. onCreateView checks
 * the layout for the empty view, the list and the refresh layout, and builds the binding from
 * them. onViewCreated installs an empty GroupAdapter, colors the refresh spinner, sets the refresh
 * listener and calls reloadData. Loading goes through launchDataJob, which constructs a
 * RankingDbLoader for this fragment inside its lifecycle scope.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.adapters.GroupAdapter
import app.base.BaseFragment
import app.binding.ListRefreshBinding
import app.network.UserApi
import app.model2.Participant
import app.binding.EmptyViewBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp

class GeneralRankingFragment : BaseFragment<ListRefreshBinding>() {

    var items: ArrayList<Participant>? = null
    var participants: ArrayList<Participant>? get() = items; set(value) { items = value }

    var adapter: GroupAdapter? = null

    /**
     * Returns the launched Job, which loads the ranking from the database with RankingDbLoader.
     */
    override fun launchDataJob(): Job? {
        return lifecycleScope.launch {
            RankingDbLoader(this@GeneralRankingFragment).load()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_general_ranking, container, false)
        val emptyView = ViewBindings.findChildViewById<View>(rootView, R.id.empty)
        // Each required view is checked in turn, and the first one missing throws with its
        // resource name.
        if (emptyView == null) {
            val resName = rootView.resources.getResourceName(R.id.empty)
            throw NullPointerException("Missing required view with ID: $resName")
        }
        val emptyBinding = EmptyViewBinding.bind(emptyView)
        val listView = ViewBindings.findChildViewById<ListView>(rootView, R.id.listViewGroupRanking)
        if (listView == null) {
            val resName = rootView.resources.getResourceName(R.id.listViewGroupRanking)
            throw NullPointerException("Missing required view with ID: $resName")
        }
        val refreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(rootView, R.id.swipeRefreshLayoutGroupRanking)
        if (refreshLayout == null) {
            val resName = rootView.resources.getResourceName(R.id.swipeRefreshLayoutGroupRanking)
            throw NullPointerException("Missing required view with ID: $resName")
        }
        return rootView.apply {
            binding = ListRefreshBinding(this as ConstraintLayout, emptyBinding, listView, refreshLayout)
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts with an empty list, so nothing shows until loaded data reaches the adapter.
        adapter = GroupAdapter(activity, true, ArrayList())
        binding?.listView?.adapter = adapter
        binding?.emptyState?.textView?.setText(R.string.empty)

        // The configured accent color wins, with the app's accent2 resource as fallback.
        val color = MKApp.instance!!.conferenceConfig?.accentColor
            ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)

        binding?.refreshLayout?.apply {
            setColorSchemeColors(color)
        }

        // Pulling to refresh runs a PasswordDialogCallback built with 14 and this fragment, rather
        // than reloading directly.
        binding?.refreshLayout?.setOnRefreshListener(
            SwipeRefreshLayout.OnRefreshListener {
                pendingCall = getAppManager().getParticipantsIntegrated(UserApi.getGroupsArray(),
                RefreshCallback(this))
            }
        )

        // The first load starts as soon as the view exists, after the adapter is in place.
        reloadData()
    }
    
    companion object
}
