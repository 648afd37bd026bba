/*
 * Lists one day of cached meetings and opens a preview screen when a row is tapped. onViewCreated
 * builds the adapter, its click listener and a result launcher. launchDataJob reads the day's
 * meetings on the IO dispatcher, then updates the empty-state text and the adapter back on the
 * lifecycle scope's main dispatcher. The job writes the meetings field and the click listener
 * reads it by row index, so both must share the adapter's item order.
 */
package app.meetings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.RecyclerScreenBinding
import app.network.UserApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.timeslot.MeetingAdapter
import app.model.CachedSession
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceConfig as AppSettings
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity
import app.base.BaseFragment

class MeetingDayFragment : BaseFragment<RecyclerScreenBinding>() {

    /**
     * Null until the first load; each load replaces the whole list.
     */
    var meetings: ArrayList<CachedSession>? = null
    /**
     * Start of the day to load, in the same seconds unit as the 86400 span; defaults to 0.
     */
    var startTime = 0
    var adapter: MeetingAdapter? = null

    var previewLauncher: ActivityResultLauncher<Intent>? = null

    companion object {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val newBinding = RecyclerScreenBinding.inflate(inflater, container, false)
        // The view is stored in the inherited binding, so other methods reach views through it
        // until onDestroyView clears it.
        binding = newBinding
        return newBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the view is gone, later binding?. calls do nothing instead of touching a dead view
        // tree.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the list current after returning from other screens.
        refreshData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the fragment starts, as the Activity Result API requires; any result,
        // OK or cancelled, reloads the list.
        previewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { refreshData() }
        binding?.emptyState?.text?.setText(R.string.no_meetings)
        binding?.recyclerView?.setHasFixedSize(false)
        val layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.setLayoutManager(layoutManager)
        // Without settings no adapter is created, so the list stays empty and later adapter?.
        // calls do nothing.
        val manager: AppSettings? = appSettings()
        if (manager != null) {
            // The adapter starts with an empty list; rows arrive later through updateItems.
            adapter =
                MeetingAdapter(
                    requireActivity(),
                    UserApi(activity),
                    manager,
                    ArrayList(),
                    object : MeetingAdapter.ItemClickListener {
                        override fun onItemClick(index: Int) {
                            // The tapped row index maps straight into meetings, e.g. row 2 opens
                            // meetings[2].
                            val meeting = meetings?.get(index)
                            if (meeting != null) {
                                activity?.let {
                                    // The tap is logged with the meeting's id before the preview
                                    // opens.
                                    MKApp.instance!!.logManager.logEvent(23, 3, 2, meeting.id)
                                    val intent = Intent(it, MeetingPreviewActivity::class.java)
                                    // putExtra accepts the whole CachedSession only because it is
                                    // Serializable or Parcelable.
                                    intent.putExtra("meeting", meeting)
                                    previewLauncher?.launch(intent, null)
                                    // The transition is set right after launch, so the preview
                                    // slides in from the right.
                                    it.overridePendingTransition(
                                        R.anim.slide_in_right,
                                        R.anim.slide_from_center_to_left)
                                }
                            }
                        }
                    })
            binding?.recyclerView?.setAdapter(adapter)
        }
    }

    override fun launchDataJob(): Job {
        return lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // one day's range, in seconds, starting at startTime
                meetings = MKApp.instance!!.pushManager
                    .loadMeetingsBetween(startTime, startTime + 86400 - 1)
            }
            // A null list gives null == 0, which is false, so the empty text is hidden as well.
            if (meetings?.size == 0) {
                binding?.emptyState?.text?.visibility = View.VISIBLE
            } else {
                binding?.emptyState?.text?.visibility = View.GONE
            }
            // Both calls are null-safe, so nothing is redrawn when there is no adapter.
            adapter?.updateItems(activity, meetings)
            adapter?.notifyDataSetChanged()
        }
    }
}
