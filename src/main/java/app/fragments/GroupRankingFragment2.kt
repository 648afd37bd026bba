/*
 * Shows a ranking of participants for the group picked in a spinner. onCreateView builds the
 * binding or throws naming the missing view. onViewCreated sets up the list adapter, the refresh
 * colours and the spinner listener, then starts loadGroups. loadGroups sends a groups request; on
 * the first successful reply it fills the spinner from groups stored in settings, and afterwards
 * it refreshes the items. Picking a spinner entry clears the list, changes selectedGroup and
 * refreshes again, while loadData separately launches GroupRankingLoader on the lifecycle scope.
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
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.GroupAdapter
import app.network.ResultCallback
import app.network.UserApi
import app.base.BaseFragment
import app.binding.ListSpinnerRefreshBinding
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.model2.Participant
import app.binding.EmptyViewBinding
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.model.GroupKt

class GroupRankingFragment2 : BaseFragment<ListSpinnerRefreshBinding>() {
    companion object {
    }

    /**
     * A spinner position maps to the same index here. Both are set together, and only when the
     * stored groups decode.
     */
    var groups: List<GroupKt>? = null
    var selectedGroup: GroupKt? = null
    var adapter: GroupAdapter? = null
    var items: ArrayList<Participant>? = null

    /**
     * Set to false after any successful reply, so pull-to-refresh never reloads the spinner from
     * settings.
     */
    var firstLoad = true

    override fun launchDataJob(): Job =
        lifecycleScope.launch { RankingInGroupLoader(this@GroupRankingFragment2).load() }

    fun refreshItems() = reloadData()

    fun loadGroups() {
        // Posting runs the change on the view's message queue rather than immediately.
        binding?.refreshLayout?.post {
            binding?.refreshLayout?.isRefreshing = true
        }
        // requestJob holds the pending request and is cleared in both callbacks.
        requestJob = getAppManager().getParticipantsIntegrated(UserApi.getGroupsArray(), object : ResultCallback<Any?> {
            override fun onSuccess(r: Any?) {
                // The reply is only tested for null here; its content is not read.
                val groupsArray = r as JSONObject?
                requestJob = null
                // A null activity means the fragment is detached. Stopping here keeps
                // requireContext below from throwing.
                if (activity == null) return
                // the spinner is filled from the stored user groups only on the first load
                if (firstLoad) {
                    val userGroups: List<GroupKt>? = try {
                        // A missing preference defaults to "[]", which gives an empty list and a
                        // null selectedGroup. Malformed JSON yields null, so the spinner adapter
                        // is left unset.
                        val s = settings?.getStringPref("userGroups") ?: "[]"
                        Json.decodeFromString<List<GroupKt>>(s)
                    } catch (e: Exception) {
                        null
                    }
                    groups = userGroups
                    if (userGroups != null) {
                        binding?.spinner?.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, userGroups)
                    }
                    selectedGroup = groups?.firstOrNull()
                }
                firstLoad = false
                binding?.refreshLayout?.isRefreshing = false
                if (groupsArray != null) {
                    refreshItems()
                }
            }

            // On error the items are still refreshed with whatever group is currently selected.
            override fun onError(error: ApiManager.ApiResponse) {
                requestJob = null
                binding?.refreshLayout?.isRefreshing = false
                refreshItems()
            }
        }
        )
    }

    override fun onCreateView(
        paramLayoutInflater: LayoutInflater,
        paramViewGroup: ViewGroup?,
        paramBundle: Bundle?
    ): View {
        val view = paramLayoutInflater.inflate(R.layout.fragment_in_group_ranking, paramViewGroup, false)
        // id of the view currently looked up, reported when it is missing
        var missingId = R.id.empty
        run {
            // The same TextView is passed as both arguments of EmptyViewBinding.
            val empty = ViewBindings.findChildViewById<TextView>(view, R.id.empty) ?: return@run
            val emptyText = empty as TextView
            val emptyView = EmptyViewBinding(emptyText, emptyText)
            missingId = R.id.listViewGroupRanking
            val listView =
                ViewBindings.findChildViewById(view, R.id.listViewGroupRanking) as ListView? ?: return@run
            missingId = R.id.materialCardView
            ViewBindings.findChildViewById(view, R.id.materialCardView) as MaterialCardView? ?: return@run
            missingId = R.id.spinner
            val spinner =
                ViewBindings.findChildViewById(view, R.id.spinner) as AppCompatSpinner? ?: return@run
            missingId = R.id.swipeRefreshLayoutGroupRanking
            val refreshLayout =
                ViewBindings.findChildViewById(view, R.id.swipeRefreshLayoutGroupRanking) as SwipeRefreshLayout?
                    ?: return@run
            // The layout's root must be a ConstraintLayout for this cast.
            val root = view as ConstraintLayout
            binding = ListSpinnerRefreshBinding(root, emptyView, listView, spinner, refreshLayout)
            return root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Starts with an empty list, so nothing is shown until refreshItems runs.
        adapter = GroupAdapter(activity, true, ArrayList())
        binding?.listView?.adapter = adapter
        (binding?.emptyView?.textView as TextView?)?.setText(R.string.empty)
        binding?.refreshLayout?.let { refreshLayout ->
            // conference accent color, or the default one when no settings are loaded
            val app = MKApp.instance!!
            // MKApp.instance must already be set, or the !! throws.
            val color = app.conferenceConfig?.accentColor
                ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            refreshLayout.setColorSchemeColors(color)
        }
        // Pull-to-refresh reruns the whole groups request, not only the ranking.
        binding?.refreshLayout?.setOnRefreshListener { loadGroups() }

        loadGroups()

        binding?.spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                paramAdapterView: AdapterView<*>?,
                paramView: View?,
                paramInt: Int,
                paramLong: Long
            ) {
                // Clears the old rows first, so the previous group's entries are not shown while
                // the new one loads.
                adapter?.setSpeakers(ArrayList(), true)
                // getOrNull gives a null selection instead of throwing when groups is null or the
                // position is out of range.
                selectedGroup = groups?.getOrNull(paramInt)
                refreshItems()
            }

            override fun onNothingSelected(paramAdapterView: AdapterView<*>?) {
            }
        }
    }
}
