/*
 * Shows time slots in a four-column grid through TimeSlotAdapter and gives the host helpers to
 * clear or read the selection. multiSelect and onNoSelection are read only when the adapter is
 * built in onViewCreated, so they must be set before then. Slot data is loaded afterwards by
 * SlotDataGenerator on the fragment's lifecycleScope. Until onViewCreated runs, the adapter is
 * null, so the helpers do nothing and return null.
 */
package meeting.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.binding.RecyclerListBinding
import app.model.CachedSession
import app.model2.TimeSlot
import kotlinx.coroutines.launch
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity
import ui.timeslot.TimeSlotAdapter
import app.util.LinkOpener

class MeetingTimeSlotsFragment : BaseFragment<RecyclerListBinding>() {

    var meetings: List<CachedSession>? = null

    var multiSelect: Boolean = false
    var timestamp: Long = 0
    var slotIds: List<Int>? = null
    var selectedIds: List<Int>? = null

    var adapter: TimeSlotAdapter? = null
    /**
     * Defaults to a no-op. Its current value is handed to the adapter once, in onViewCreated.
     */
    var onNoSelection: () -> Unit = {}

    /**
     * Unselects and unblocks every slot and clears the single selected slot, then redraws the
     * whole list.
     */
    fun clearSelection() {
        adapter?.let {  adapter ->
            adapter.timeSlots?.forEach { it.selected = false; it.blocked = false }
            adapter.selectedSlot = null
            adapter.notifyDataSetChanged()
        }
    }

    fun getSelectedItems(): ArrayList<TimeSlot>? {
        // Returns a new list of the selected slots. It is empty when nothing is selected and null
        // when the adapter or its slot list is null.
        return adapter?.timeSlots?.let { ArrayList(it.filter { slot -> slot.selected }) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Builds the binding by hand. The layout must contain a recyclerView, or an exception
        // naming the missing resource ID is thrown, and its root must be a ConstraintLayout for
        // the cast below.
        val view = inflater.inflate(R.layout.fragment_slots_meeting, container, false)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
        if (recyclerView == null) {
            val resourceName = view.resources.getResourceName(R.id.recyclerView)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val newBinding = RecyclerListBinding(view as ConstraintLayout, recyclerView)
        binding = newBinding
        return newBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.setHasFixedSize(true)
        binding?.recyclerView?.layoutManager = GridLayoutManager(context, 4)
        // Tapping a slot's meeting opens its preview. A rejected time choice shows the
        // meeting_time_to_long message instead.
        adapter = TimeSlotAdapter(
            selectable = multiSelect,
            onSlotClick = { meeting: CachedSession? ->
                if (meeting != null) {
                    // The click is logged with the meeting's id before the preview opens.
                    MKApp.instance!!.logManager.log(23, 3, 2, meeting.id)
                    activity?.let {
                        val intent = Intent(it, MeetingPreviewActivity::class.java)
                        intent.putExtra("meeting", meeting)
                        startActivity(intent, null)
                        // The slide animation is applied right after startActivity so it affects
                        // the transition just started.
                        activity?.overridePendingTransition(
                            R.anim.slide_in_right,
                            R.anim.slide_from_center_to_left
                        )
                    }
                }
            },
            onTimeSelect = {
                val msg: String = getString(R.string.meeting_time_to_long)
                LinkOpener.showMessage(this, msg, null)
            },
            onSlotAction = onNoSelection

        )
        binding?.recyclerView?.adapter = adapter
        // Loading starts only after the adapter is attached, so generated data has a target.
        // Running it in lifecycleScope cancels it when the fragment is destroyed.
        lifecycleScope.launch { SlotDataGenerator(this@MeetingTimeSlotsFragment).generate() }
    }

    companion object
}
