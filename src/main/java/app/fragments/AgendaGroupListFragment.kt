/*
 * Shows a list of agenda groups and, when one is tapped, opens an agenda for that group on top of
 * itself. The caller sets agendaItems, themeColor and containerId before the view is created.
 * onCreateView checks the layout for its two required views and builds the binding from them.
 * onViewCreated fills the adapter from agendaItems and wires up the tap handler.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapters.GroupAdapter2
import app.base.BaseFragment
import app.binding.RecyclerBinding
import app.model2.AgendaGroup
import app.utils.setupAnimation
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp

class AgendaGroupListFragment : BaseFragment<RecyclerBinding>() {

    /**
     * Null leaves the list empty; the items are copied into the adapter once, in onViewCreated, so
     * later changes to this list are not shown.
     */
    var agendaItems: ArrayList<AgendaGroup>? = null

    /**
     * Passed on as the opened AgendaFragment's selectedDay.
     */
    var themeColor: Int = 0

    /**
     * Id of the container that the tapped group's AgendaFragment is added to.
     */
    var containerId: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_agenda_group_list, container, false)
        val emptyView = ViewBindings.findChildViewById<TextView>(rootView, R.id.empty)
        val listView = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.listViewEvents)
        // Fails fast with the resource name of the missing view, checking the empty view first.
        if (emptyView == null || listView == null) {
            val missingId = if (emptyView == null) R.id.empty else R.id.listViewEvents
            val resName = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resName")
        }
        return rootView.apply {
            // The binding holds only the root and the list; the empty view is checked but not
            // kept.
            binding = RecyclerBinding(this as FrameLayout, listView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The configured primary color wins, with the app's primary resource as fallback.
        val color = MKApp.instance!!.conferenceConfig?.primaryColor
            ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary)

        // Using add with addToBackStack keeps this list underneath, so Back pops the agenda, plays
        // the slide animations in reverse and returns here.
        val onGroupClick: (AgendaGroup) -> Unit = {
            activity?.apply {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_left)
                    .add(
                        containerId,
                        AgendaFragment().apply {
                            favoritesOnly = false
                            selectedDay = themeColor
                            selectedGroup = it
                        }
                    ).addToBackStack("agenda")
                    .commit()
            }
        }

        with(GroupAdapter2(color, onGroupClick)) {
            with(groups) {
                clear()
                agendaItems?.let {
                    addAll(it)
                }
            }
            notifyDataSetChanged()
            binding?.itemsList?.adapter = this
        }
        binding?.itemsList?.layoutManager = LinearLayoutManager(activity)
        binding?.itemsList?.setupAnimation()
    }

    // MainActivity sets the module's parameters through these.
    fun setGroups(groups: ArrayList<AgendaGroup>?) { agendaItems = groups }
    fun setSelectedDay(day: Int) { themeColor = day }
    @JvmName("selectContainerId") fun setContainerId(id: Int) { containerId = id }

    companion object
}
